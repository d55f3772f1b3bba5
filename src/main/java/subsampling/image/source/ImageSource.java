/*
 * Wraps a non-null Uri; the factory is the only way in and throws NullPointerException on null.
 */
package subsampling.image.source;

import android.net.Uri;

/**
 * Names the image a SubsamplingImageView shows: a content, file, asset or resource Uri.
 */
public final class ImageSource {

    public final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) throw new NullPointerException("Uri must not be null");
        return new ImageSource(uri);
    }
}
