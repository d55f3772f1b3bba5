/*
 * Robolectric tests for the creations screen. Each test fills the fake MediaStoreFiles provider
 * with saved-image rows, starts MyCreationActivity, and then checks the grid, the empty-album view
 * and what a tap launches. setUp clears the billing singletons and registers the fake provider
 * under the "media" authority before any activity is built, so the activity's image query reaches
 * these rows. The rows must be saved before open, because the activity reads them while it starts.
 */
package com.torrolin.lensflare.my_creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import app.creation.CreationPresenter;
import app.header.Header;
import app.header.IdRes;
import app.image.list.ImageTextRecycler;

import com.torrolin.lensflare.R;
import com.torrolin.lensflare.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.MediaStoreFiles;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Before
    public void setUp() throws Exception {
        testing.Billing.reset();
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
    }

    /**
     * The album goes in as "Pictures/<album>"; MediaStoreFiles keeps the last path segment as
     * bucket_display_name, and that is what the album query matches.
     */
    static void saved(String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + album);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    static MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().visible().get();
        // Idling drains the work the activity posted while it was created, so the grid and views
        // are filled before any assert runs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheAlbumNewestFirstAndATapOpensTheShareScreen() {
        // The rows get ids 1, 2 and 3, and only 1 and 3 are in "Lens Flare". So the grid holds 2
        // items, and newest first puts id 3 at index 0.
        saved("Lens Flare");
        saved("Camera");
        saved("Lens Flare");
        MyCreationActivity activity = open();
        CreationPresenter presenter = (CreationPresenter) activity.presenter;
        ImageTextRecycler grid = (ImageTextRecycler) presenter.gallery;
        assertEquals(2, grid.getCount());
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) ((androidx.recyclerview.widget.RecyclerView) grid.getRootView()).getLayoutManager()).getSpanCount());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3", presenter.uris.get(0).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_item).getVisibility());

        // Extra layout passes make the grid place its item views; findViewByName needs them to
        // exist.
        testing.Loopers.settle(activity);
        grid.findViewByName(1, "ACTION_VIEW_COMPLETE").performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Position 1 is the older row (id 1), and its uri becomes the share intent's data.
        assertEquals(presenter.uris.get(1), share.getData());
    }

    @Test
    public void aSubscriptionThatLapsedWhileOpenStillOpensTheShareScreen() throws Exception {
        saved("Lens Flare");
        // State 1 is a purchased subscription when the activity opens. The state then drops to 0
        // before the tap, and the tap still has to reach ShareActivity.
        testing.Billing.record(RuntimeEnvironment.getApplication().getString(R.string.monthly_subs_sku), 1);
        MyCreationActivity activity = open();
        testing.Billing.reset();
        testing.Billing.record(RuntimeEnvironment.getApplication().getString(R.string.monthly_subs_sku), 0);
        testing.Loopers.settle(activity);
        ((ImageTextRecycler) ((CreationPresenter) activity.presenter).gallery).findViewByName(0, "ACTION_VIEW_COMPLETE").performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAlbumSaysSoAndBackLeaves() {
        // Only a "Camera" row exists, so the album query returns nothing: the no_item view shows
        // and the header hides its done control.
        saved("Camera");
        MyCreationActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_item).getVisibility());
        View header = (View) ((Header) ((CreationPresenter) activity.presenter).header).headerView;
        assertEquals(View.GONE, header.findViewById(IdRes.done_imgView_rel).getVisibility());
        ((ViewGroup) header.findViewById(IdRes.back_imgView_rel)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
