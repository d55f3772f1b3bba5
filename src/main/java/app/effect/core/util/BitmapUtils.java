/*
 * Bitmap helpers for the editor: decoding a content Uri upright at roughly a target size,
 * shrinking an already decoded bitmap to fit a box, and scaling the watermark to the picture
 * width. loadBitmap opens the Uri three times, once for the bounds, once for EXIF and once for the
 * pixels, because each read uses up its stream.
 */
package app.effect.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.torrolin.lensflare.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding and scaling for the effect layers and the export.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Scales down, keeping the proportions, until the bitmap fits in width x height. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio decides. A scale of 1 or more means the bitmap already fits, so it is
        // returned as is and never enlarged. Example: 2000 x 1000 into 500 x 500 gives scale 0.25
        // and a 500 x 250 result.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        // Math.max keeps each side at least one pixel wide, even for very thin bitmaps.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Decodes the picture at about width x height, turned upright by its EXIF orientation. Null
     * when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, filling outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int rotation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A missing tag counts as normal; any orientation value other than the three rotations
            // gives no rotation.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        }
        // The stored pixels are not yet rotated, so for 90 and 270 degrees the target sides are
        // swapped before they are compared with the stored bounds.
        int storedWidth = rotation % 180 == 0 ? width : height;
        int storedHeight = rotation % 180 == 0 ? height : width;
        int sample = 1;
        // Doubles the sample size while the halved image would still cover the target on both
        // sides. Example: stored 4000 x 3000 with target 1000 x 750 goes to 2, then 4; 500 x 375
        // would be too small, so the decode uses sample 4 and gives 1000 x 750.
        while (options.outWidth / (sample * 2) >= storedWidth && options.outHeight / (sample * 2) >= storedHeight) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and the real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A failed decode returns null, which is the documented result for an unreadable picture.
        if (bitmap == null || rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Rotating creates a new bitmap whose sides are swapped for 90 and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The watermark, a quarter of the picture's width wide. */
    public static Bitmap loadWatermark(Context context, int width) {
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);
        // Example: a picture 1080 wide gives a watermark 270 wide; the height follows the
        // watermark's own proportions and is at least 1.
        int markWidth = Math.max(2, width / 4);
        return Bitmap.createScaledBitmap(mark, markWidth, Math.max(1, markWidth * mark.getHeight() / mark.getWidth()), true);
    }
}
