/*
 * Runnable that loads an image from a path string into the slot's image view with Glide. The
 * request is sized to the parent RelativeLayout's current width and height and cached to disk. The
 * task does nothing when the slot's context has been collected or the slot is inactive.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PathLoadTask implements Runnable {

    public final ImageSlot host;
    public final String path;
    public final int placeholderRes;
    public final int errorRes;

    public PathLoadTask(ImageSlot host, String path, int placeholderRes, int error) {


        this.host = host;
        this.path = path;

        this.placeholderRes = placeholderRes;
        this.errorRes = error;

    }

    @Override
    public void run() {

        // A collected context or an inactive slot ends the task before any Glide request is made.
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
        // The fallback is shown when path is null and comes from the slot, not from this task.
        request.fallback(this.host.placeholderRes);
        request.listener(new LoadEndListener(this.host));
        // into must run on the main thread.
        request.into((ImageView) this.host.findViewById(ResourceIds.imageTextView_imageView));

    }
}
