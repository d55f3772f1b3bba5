/*
 * Static helpers for the app: one lazily created Volley request queue that callers share, grouping
 * of MediaStore rows into folder entries by bucket, and converting dp to pixels. Folder grouping
 * works only if the caller passes the same seenBuckets and list for every row of one scan.
 */
package a.a.b.b.g;

import android.content.Context;
import android.net.Uri;

import app.mediapicker.model.MediaModel;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Date;

/**
 * The app's own static helpers.
 */
public final class AppUtils {

    /**
     * Created on the first request and kept for the life of the process; the synchronized accessor
     * guards its creation.
     */
    static RequestQueue queue;

    private AppUtils() {
    }

    /** The app's one Volley queue. */
    public static synchronized RequestQueue requestQueue(Context context) {
        // The application context is used so that the long-lived queue never holds on to an
        // activity.
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }

    /**
     * Groups one MediaStore row into its folder: the first row of a bucket makes a new folder in
     * list with that row as its cover, each later row of the bucket adds one to its count.
     */
    public static void groupIntoFolders(Context context, String path, String bucketName, ArrayList seenBuckets, int bucketId,
                         Uri uri, Date date, ArrayList<MediaModel> list, String mime) {
        // seenBuckets and list always grow together, so a bucket's position in one is its folder's
        // position in the other; indexOf autoboxes bucketId to an Integer.
        int index = seenBuckets.indexOf(bucketId);
        if (index >= 0) {
            list.get(index).count++;
            return;
        }
        seenBuckets.add(bucketId);
        MediaModel folder = new MediaModel();
        folder.name = bucketName;
        folder.id = bucketId;
        folder.coverUri = uri;
        folder.date = date.getTime();
        folder.count = 1;
        list.add(folder);
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        // Example: 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
