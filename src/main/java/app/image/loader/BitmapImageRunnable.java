/*
 * Wraps a bitmap in a BitmapDrawable and hands it to DrawableImageRunnable.show, which updates the
 * view and ends the loading state. BytesImageRunnable and RawImageRunnable reuse this static show
 * after decoding.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Shows a bitmap in the tile's image view.
 */
public class BitmapImageRunnable implements Runnable {

    public final ImageSlot slot;
    public final Bitmap bitmap;
    public final int placeholderRes;
    public final int errorRes;

    public BitmapImageRunnable(ImageSlot slot, Bitmap bitmap, int placeholderRes, int errorRes) {
        this.slot = slot;
        this.bitmap = bitmap;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    @Override
    public void run() {
        show(slot, bitmap, errorRes);
    }

    /** Shows the bitmap, or the error image when it is null. */
    public static void show(ImageSlot slot, Bitmap bitmap, int errorRes) {
        // Returns early when the context has been collected, because the drawable needs its
        // Resources.
        if (slot.contextRef.get() == null) return;
        DrawableImageRunnable.show(slot,
                bitmap == null ? null : new BitmapDrawable(slot.contextRef.get().getResources(), bitmap), errorRes);
    }
}
