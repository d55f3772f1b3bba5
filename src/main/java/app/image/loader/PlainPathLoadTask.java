/*
 * Runnable with the same steps as PathLoadTask. It loads a path string with Glide into the slot's
 * image view, sized to the parent layout and fully disk-cached, and skips inactive or context-less
 * slots.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PlainPathLoadTask implements Runnable {

    public final ImageSlot host;
    public final String path;
    public final int placeholderRes;
    public final int errorRes;

    public PlainPathLoadTask(ImageSlot host, String path, int placeholderRes, int error) {


        this.host = host;
        this.path = path;

        this.placeholderRes = placeholderRes;
        this.errorRes = error;

    }

    @Override
    public void run() {
        // Both guards return before any Glide call, so a recycled or inactive slot is left
        // untouched.
        if (this.host.contextRef.get() == null)
            return;

        if (!this.host.active) {
            return;
        }

        RequestBuilder<Drawable> builder = Glide.with(this.host.contextRef.get()).asDrawable();
        builder = builder.load(this.path);

        RequestBuilder<Drawable> request = builder
                .placeholder(placeholderRes)
                .error(errorRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(((RelativeLayout) this.host.findViewById(ResourceIds.parentImageView_mainRel)).getWidth(),
                        ((RelativeLayout) this.host.findViewById(ResourceIds.parentImageView_mainRel)).getHeight());
        // The slot's placeholder is used when the path is null. LoadEndListener is told when the
        // request ends.
        request.fallback(this.host.placeholderRes);
        request.listener(new LoadEndListener(this.host));
        request.into((ImageView) this.host.findViewById(ResourceIds.imageTextView_imageView));

    }
}
