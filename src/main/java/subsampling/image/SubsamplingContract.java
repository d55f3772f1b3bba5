/*
 * Lets the image controller set the view's background color and its image source.
 */
package subsampling.image;

import subsampling.image.source.ImageSource;

public interface SubsamplingContract {
    void setViewBackGroundColor(int color);
    void setImageSource(ImageSource source);
}
