/*
 * Inflates a layout holding a scale image view inside a parent relative layout. It sets the
 * parent's background color and passes image sources to the scale view. If setting a source runs
 * out of memory, the error is caught and its message is sent to the controller's error listener,
 * if one is still reachable.
 */
package subsampling.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.msl.subsamplingimagemodule.scale.SubsamplingScaleImageView;

import subsampling.image.source.ImageSource;

public class SubsamplingImageView extends RelativeLayout implements SubsamplingContract {
    public ImageController controller;

    public SubsamplingImageView(Context context, ImageController controller) {
        super(context);
        this.controller = controller;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated children are attached to this layout, so the findViewById calls in the
        // setters can find them.
        layoutInflater.inflate(R.layout.sub_sampling_image_layout, this, true);

    }

    @Override
    public void setViewBackGroundColor(int color) {
        RelativeLayout relativeLayout = findViewById(R.id.subsamplingimage_parent_rel);
        relativeLayout.setBackgroundColor(color);
    }

    @Override
    public void setImageSource(ImageSource source) {
        try {
            SubsamplingScaleImageView imageView = findViewById(R.id.subsamplingimage_view);
            // Only OutOfMemoryError is caught here; any other error or exception from setImage
            // reaches the caller.
            imageView.setImage(source);
        } catch (OutOfMemoryError error) {
            if (controller != null) {
                // The cast requires the controller to be a SubsamplingImageController, because the
                // listener is read from that class's weak reference.
                SubsamplingImageController imageController = (SubsamplingImageController) controller;
                if (imageController.errorListenerRef.get() != null) {
                    imageController.errorListenerRef.get()
                            .onError(error.getMessage());
                }
            }
        }
    }

}
