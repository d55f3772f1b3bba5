/*
 * Decodes the byte array when run and passes the result to BitmapImageRunnable.show.
 */
package app.image.loader;

import android.graphics.BitmapFactory;

/**
 * Decodes image bytes and shows them in the tile's image view.
 */
public class BytesImageRunnable implements Runnable {

    public final ImageSlot slot;
    public final byte[] bytes;
    public final int placeholderRes;
    public final int errorRes;

    public BytesImageRunnable(ImageSlot slot, byte[] bytes, int placeholderRes, int errorRes) {
        this.slot = slot;
        this.bytes = bytes;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    @Override
    public void run() {
        // decodeByteArray returns null for bytes it cannot decode, and the error image is shown
        // instead.
        BitmapImageRunnable.show(slot, BitmapFactory.decodeByteArray(bytes, 0, bytes.length), errorRes);
    }
}
