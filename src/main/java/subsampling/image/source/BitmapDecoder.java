/*
 * Declares a decoder that turns a content URI into a whole Bitmap, using a context to resolve it.
 */
package subsampling.image.source;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for image decoding classes.
 */
@SuppressWarnings("unused")
public interface BitmapDecoder {
    /**
     * May throw when the package behind the URI cannot be found or when reading fails.
     */
    Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
}
