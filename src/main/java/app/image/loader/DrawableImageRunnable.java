/*
 * Loads a drawable resource through ContextCompat when run, then uses the show routine that every
 * image runnable ends in. That routine puts the image, or the error resource, into the tile's main
 * image view and tells the presenter that loading is over.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.image.R;

/**
 * Shows a drawable resource in the tile's image view.
 */
public class DrawableImageRunnable implements Runnable {

    public final ImageSlot slot;
    public final int drawableRes;
    public final int placeholderRes;
    public final int errorRes;

    public DrawableImageRunnable(ImageSlot slot, int drawableRes, int placeholderRes, int errorRes) {
        this.slot = slot;
        this.drawableRes = drawableRes;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    @Override
    public void run() {
        if (slot.contextRef.get() != null) {
            // A resource id that cannot be found makes ContextCompat throw rather than return
            // null, so only a null result reaches the error image.
            show(slot, ContextCompat.getDrawable(slot.contextRef.get(), drawableRes), errorRes);
        }
    }

    /**
     * Shows the image, or the error image when there is none, and ends the tile's loading look.
     * A tile whose context is gone or that is inactive is left alone.
     */
    public static void show(ImageSlot slot, Drawable image, int errorRes) {
        // Checked again here because the bitmap paths call show directly without going through
        // run.
        if (slot.contextRef.get() == null || !slot.active) return;
        ImageView view = slot.image(R.id.imageTextView_imageView);
        if (image != null) view.setImageDrawable(image);
        else view.setImageResource(errorRes);
        // The slot holds the presenter weakly; when it is gone, only the view is updated.
        ImageTextContract presenter = slot.listener.get();
        if (presenter != null) presenter.setLoading(false);
    }
}
