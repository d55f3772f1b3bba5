/*
 * Attached to a Glide request, both outcomes go to end(), which clears the presenter's loading
 * flag through the slot's weak listener.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Ends the tile's loading look once Glide has shown the image or given up on it; Glide still
 * puts the image (or the error image) in place itself.
 */
public class LoadEndListener implements RequestListener<Drawable> {

    public final ImageSlot slot;

    public LoadEndListener(ImageSlot slot) {
        this.slot = slot;
    }

    public boolean end() {
        ImageTextContract presenter = slot.listener.get();
        if (presenter != null) presenter.setLoading(false);
        // Returning false leaves Glide to put the resource or the error drawable into the target
        // itself; true would tell Glide that the listener had handled it.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return end();
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return end();
    }
}
