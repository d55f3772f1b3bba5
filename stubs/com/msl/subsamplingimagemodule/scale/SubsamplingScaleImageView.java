// Stand-in for the zoomable image module's view (not part of this project): it hands the work on
// to the served com.davemorrissey.labs subsampling-scale-image-view library.
package com.msl.subsamplingimagemodule.scale;

import android.content.Context;
import android.util.AttributeSet;

import subsampling.image.source.ImageSource;

public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource source) {
        setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(source.uri));
    }
}
