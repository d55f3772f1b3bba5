/*
 * Declares a decoder that is set up once from a context and URI. It then returns bitmaps for
 * source rectangles at a given sample size, reports whether it is ready, and can release its
 * resources.
 */
package subsampling.image.source;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Interface for classes that decode regions of an image.
 */
@SuppressWarnings("unused")
public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;
    /**
     * The sample size reduces resolution, so a value of 2 decodes at half the width and half the
     * height of the source region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);
    boolean isReady();
    void recycle();
}
