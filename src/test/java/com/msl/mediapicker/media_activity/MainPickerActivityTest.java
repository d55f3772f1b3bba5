/*
 * Drives the media picker activity against a fake MediaStore content provider that serves three
 * images in two folders. Each test opens the picker with the options the home screen builds, waits
 * for the folder list to load in the background, taps folders and pictures through the
 * RecyclerView adapters, and then checks the result intent, on-screen text, toasts or stored
 * preferences. Both the provider rows and the activity controller are shared state, reset in setUp
 * and open. Because loading is asynchronous, tests wait with await before they tap anything.
 */
package com.msl.mediapicker.media_activity;

import static testing.Loopers.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.image.list.ImageTextRecycler;
import app.image.model.MediaItem;
import app.mediapicker.MediaPickerOptions;
import app.mediapicker.R;
import app.mediapicker.loader.MediaPicker;

import app.home.HomePresenter;

import com.torrolin.lensflare.home.view.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Taps only work after a layout pass, so the tests lay the window out at a fixed size before
 * clicking list items.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPickerActivityTest {

    /** MediaStore's images as the picker queries them: id, added (s), name, folder id and name. */
    public static class FakeMediaStore extends testing.MediaStoreFiles {
        /**
         * Static because Robolectric creates the provider instance itself; setUp clears and
         * refills it before each test. Each row holds id, date_added in seconds, display name,
         * bucket id and bucket name.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<Object[]> found = new ArrayList<>();
            for (Object[] row : rows) {
                // Any non-null selection is treated as a folder filter, comparing the bucket id as
                // text with the first argument.
                if (selection == null || String.valueOf(row[3]).equals(args[0])) found.add(row);
            }
            // The order string's prefix picks the sort: newest date_added first, else bucket name
            // or display name ignoring case.
            if (order.startsWith("date_added")) found.sort(Comparator.comparingLong(r -> -(Long) r[1]));
            else if (order.startsWith("bucket_display_name")) found.sort(Comparator.comparing(r -> ((String) r[4]).toLowerCase()));
            else found.sort(Comparator.comparing(r -> ((String) r[2]).toLowerCase()));
            // Columns follow the requested projection: mime type is always "image/jpeg", _data is
            // built from folder and file name, and any other column is 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "_id": values[i] = row[0]; break;
                        case "date_added": values[i] = row[1]; break;
                        case "_display_name": values[i] = row[2]; break;
                        case "bucket_id": values[i] = row[3]; break;
                        case "bucket_display_name": values[i] = row[4]; break;
                        case "mime_type": values[i] = "image/jpeg"; break;
                        case "_data": values[i] = "/sdcard/" + row[4] + "/" + row[2]; break;
                        default: values[i] = 0;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Before
    public void setUp() {
        // Zoo (bucket 7) holds ids 1 and 2, added at 300 and 200; Camera (bucket 9) holds id 3,
        // added at 100.
        FakeMediaStore.rows.clear();
        // Zoo (newer) holds two pictures, Camera (older) one.
        FakeMediaStore.rows.add(new Object[]{1L, 300L, "b.jpg", 7, "Zoo"});
        FakeMediaStore.rows.add(new Object[]{2L, 200L, "a.jpg", 7, "Zoo"});
        FakeMediaStore.rows.add(new Object[]{3L, 100L, "c.jpg", 9, "Camera"});
        // Registered under the "media" authority, so the picker's MediaStore queries reach this
        // fake.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Permissions are granted up front so the picker loads at once; the permission test
        // revokes one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    /** The options as the home screen builds them. */
    /** The options the home screen hands the picker. */
    static MediaPickerOptions.Builder homeOptions() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return ((HomePresenter) home.presenter).mediaPickerConfig;
    }

    /**
     * Kept so that tap can reach the current activity's window.
     */
    ActivityController<MainPickerActivity> controller;

    /**
     * The options are wrapped in a MediaPickerOptions and passed under the "MediaPickerInfo"
     * extra.
     */
    MainPickerActivity open(MediaPickerOptions.Builder options) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPickerActivity.class);
        intent.putExtra("MediaPickerInfo", new MediaPickerOptions(options));
        controller = Robolectric.buildActivity(MainPickerActivity.class, intent).setup().visible();
        return controller.get();
    }


    static MediaPicker picker(MainPickerActivity activity) {
        return (MediaPicker) activity.presenter.loader;
    }

    static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) names.add(item.name);
        return names;
    }

    /**
     * Two passes of idling the main looper, then measuring and laying the decor out at 480 by 800,
     * let the RecyclerView create and place its children. The view found by name at the index is
     * clicked, and the looper is idled again so posted work runs.
     */
    void tap(ImageTextRecycler list, int index) {
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            View decor = controller.get().getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        list.findViewByName(index, "ACTION_VIEW_COMPLETE").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until both the folder data and its adapter hold two entries, taps a folder, then waits
     * until the media adapter exists and is non-empty.
     */
    MediaPicker openFolder(MainPickerActivity activity, int index) throws InterruptedException {
        MediaPicker picker = picker(activity);
        await(() -> picker.folderItems.size() == 2 && ((ImageTextRecycler) picker.folderAdapter).getCount() == 2);
        tap((ImageTextRecycler) picker.folderAdapter, index);
        await(() -> picker.mediaAdapter != null && picker.mediaAdapter.getCount() > 0);
        return picker;
    }

    @Test
    public void picksOnePictureFromAFolder() throws Exception {
        MainPickerActivity activity = open(homeOptions());
        MediaPicker picker = picker(activity);
        await(() -> picker.folderItems.size() == 2);
        // Names carry the picture count; Zoo, whose pictures are newer, is listed before Camera.
        assertEquals(List.of("Zoo (2)", "Camera (1)"), names(picker.folderItems));

        openFolder(activity, 0);
        assertEquals("Zoo (2)", ((TextView) activity.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(2, picker.mediaAdapter.getCount());
        // Inside Zoo the newest picture comes first: id 1, added at 300, giving the URI ending in
        // "1".
        Uri newest = ((ImageTextRecycler) picker.mediaAdapter).items.get(0).uri;
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), newest);

        // In the home options' mode one tap ends the picker with RESULT_OK and an "imageUriList"
        // holding just that URI.
        tap((ImageTextRecycler) picker.mediaAdapter, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Uri> uris = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("imageUriList");
        assertEquals(List.of(newest), uris);
    }

    @Test
    public void sortsByNameAndBackCloses() throws Exception {
        MainPickerActivity activity = open(homeOptions());
        MediaPicker picker = picker(activity);
        await(() -> picker.folderItems.size() == 2);
        // Opens the sort popup; entry 1 sorts folders by name, which puts Camera first and stores
        // 1 under "folderSortingById".
        activity.findViewById(R.id.short_spinner).performClick();
        tap((ImageTextRecycler) picker.popupGrid, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.spinner_popup_layout).getVisibility());
        await(() -> picker.folderItems.size() == 2 && picker.folderItems.get(0).name.startsWith("Camera")
                && ((ImageTextRecycler) picker.folderAdapter).getCount() == 2);
        assertEquals(1, picker.preferences.getInt("folderSortingById", 0));

        openFolder(activity, 0);
        // The first back press returns from a folder to the folder list; only the second one
        // finishes with RESULT_CANCELED.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaPicker_folder_layout).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFolderEmptiedSinceItWasListedOpensEmpty() throws Exception {
        MainPickerActivity activity = open(homeOptions());
        MediaPicker picker = openFolder(activity, 0);
        activity.onBackPressed();
        // The Zoo rows are removed after the folder list was loaded, so tapping the stale entry
        // queries again, finds nothing and opens an empty grid.
        FakeMediaStore.rows.removeIf(row -> "Zoo".equals(row[4]));
        tap((ImageTextRecycler) picker.folderAdapter, 0);
        await(() -> picker.mediaAdapter != null && activity.findViewById(R.id.mediaPicker_folder_layout).getVisibility() == View.GONE);
        assertEquals(0, picker.mediaAdapter.getCount());
    }

    @Test
    public void multiplePicksStopAtTheLimit() throws Exception {
        MediaPickerOptions.Builder options = homeOptions();
        // With a limit of one, the second tap is refused with a toast, the counter stays "(1/1)"
        // and Done returns only the first URI.
        options.selectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;
        options.maxAllowed = 1;
        MainPickerActivity activity = open(options);
        MediaPicker picker = openFolder(activity, 0);
        ImageTextRecycler grid = (ImageTextRecycler) picker.mediaAdapter;
        tap(grid, 0);
        assertEquals("(1/1)", ((TextView) activity.findViewById(R.id.panelCount_textView)).getText().toString());
        tap(grid, 1);
        assertEquals(1, picker.selectedUris.size());
        assertEquals("Maximum number of pictures reached.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.done_textView).performClick();
        ArrayList<Uri> uris = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("imageUriList");
        assertEquals(List.of(grid.items.get(0).uri), uris);
    }

    @Test
    public void asksForStorageAndLoadsOnceGranted() throws Exception {
        // With read access denied, the picker requests it with code 1901 and creates no loader
        // until the grant result is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainPickerActivity activity = open(homeOptions());
        assertEquals(1901, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(null, activity.presenter.loader);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1901, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        await(() -> picker(activity).folderItems.size() == 2);
    }

    @Test
    public void saysSoWhenThereAreNoPictures() throws Exception {
        // With no rows the folder list stays empty and the message text is shown.
        FakeMediaStore.rows.clear();
        MainPickerActivity activity = open(homeOptions());
        await(() -> activity.findViewById(R.id.msg_textView).getVisibility() == View.VISIBLE);
        assertEquals(0, picker(activity).folderItems.size());
    }
}
