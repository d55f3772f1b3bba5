/*
 * Opens the raw resource as a stream, decodes it and hands the bitmap to BitmapImageRunnable.show;
 * try-with-resources closes the stream afterwards.
 */
package app.image.loader;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a raw resource and shows it in the tile's image view.
 */
public class RawImageRunnable implements Runnable {

    public final ImageSlot slot;
    public final int rawRes;
    public final int placeholderRes;
    public final int errorRes;

    public RawImageRunnable(ImageSlot slot, int rawRes, int placeholderRes, int errorRes) {
        this.slot = slot;
        this.rawRes = rawRes;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    @Override
    public void run() {
        if (slot.contextRef.get() == null) return;
        try (InputStream in = slot.contextRef.get().getResources().openRawResource(rawRes)) {
            // decodeStream returns null for data it cannot decode, which also ends in the error
            // image.
            BitmapImageRunnable.show(slot, BitmapFactory.decodeStream(in), errorRes);
        } catch (IOException e) {
            BitmapImageRunnable.show(slot, null, errorRes);
        }
    }
}
