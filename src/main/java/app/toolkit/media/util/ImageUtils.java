/*
 * Resolves a picture Uri to a file path: file Uris give their path directly, other Uris are asked
 * of the content resolver for the MediaStore DATA column, and every miss or resolver error yields
 * null.
 */
package app.toolkit.media.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picture's Uri, for readers that need a path.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The file path of a file or MediaStore Uri, or null when it has none. */
    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
