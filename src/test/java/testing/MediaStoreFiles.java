/*
 * Fake media provider that keeps its rows in a static list, which tests can inspect directly.
 * onCreate empties that list, so each registration in a test's setUp starts with no images. Row
 * ids are one-based and follow insertion order, query walks the list backwards to return newest
 * first, and file maps an id to a cache file that openFile serves.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore's images for the app's saves: insert gives a row, openFile its bytes in a file, and
 * query finds the rows of an album (bucket_display_name), newest first. Register it with
 * Robolectric.setupContentProvider(MediaStoreFiles.class, "media").
 */
public class MediaStoreFiles extends ContentProvider {

    /**
     * The list is static, so every instance and the tests share the same rows. Only onCreate
     * clears it.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    public static File file(Uri uri) {
        // parseId reads the trailing id, so ".../3" maps to "media-3" in the cache directory.
        return new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "media-" + ContentUris.parseId(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Both _id and date_added come from the list size before the add. The third insert gets 3
        // for each and returns EXTERNAL_CONTENT_URI + "/3", whatever uri was passed in.
        row.put("_id", rows.size() + 1);
        row.put("date_added", rows.size() + 1);
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // getName keeps the last segment: "Pictures/Lens Flare" gives "Lens Flare". A missing path
        // gives an empty bucket.
        row.put("bucket_display_name", path == null ? "" : new File(path).getName());
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode string such as "r" into flags. Opening an id whose file was never
        // written for reading throws FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking backwards returns the newest rows first; the order argument is not used.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            // The selection text is not parsed; only the first argument is compared with the
            // bucket name. Null args return every row.
            if (args != null && !args[0].equals(row.getAsString("bucket_display_name"))) continue;
            Object[] values = new Object[projection.length];
            // A projected column that the row lacks comes back as null.
            for (int c = 0; c < projection.length; c++) values[c] = row.get(projection[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
