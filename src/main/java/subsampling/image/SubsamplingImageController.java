/*
 * Creates a subsampling image view from a builder's context, listener, size and background color.
 * The constructor rejects a null context or listener, keeps both only through weak references, and
 * applies the size and color right after creating the view. The view holds this controller and
 * reports decode errors back through the weakly held listener.
 */
package subsampling.image;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class SubsamplingImageController implements ImageController {

    public SubsamplingContract view;
    public WeakReference<Context> contextRef;
    public WeakReference<ErrorListener> errorListenerRef;

    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        public Context context;
        public ErrorListener errorListener;
        /**
         * Width and height default to filling the parent, and the background defaults to
         * transparent, unless the caller overwrites these public fields before building.
         */
        public int height = ViewGroup.LayoutParams.MATCH_PARENT;
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int backgroundColor = Color.TRANSPARENT;

        public Builder(Context context, ErrorListener errorListener) {
            this.context = context;
            this.errorListener = errorListener;
        }
    }

    public SubsamplingImageController(Builder builder) {
        if (builder.context == null) {
            throw new RuntimeException("Context Cannot be null !");
        }
        if (builder.errorListener == null) {
            throw new RuntimeException("Listener cannot be null !");
        }

        contextRef = new WeakReference<>(builder.context);
        errorListenerRef = new WeakReference<>(builder.errorListener);

        // get() cannot be null here, because the builder still holds the context strongly during
        // this call.
        SubsamplingImageView imageView = new SubsamplingImageView(contextRef.get(), this);
        view = imageView;
        // Relative-layout params are used, so the sizes from the builder take effect when the view
        // is added to a RelativeLayout.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(builder.width, builder.height));
        view.setViewBackGroundColor(builder.backgroundColor);

    }
}
