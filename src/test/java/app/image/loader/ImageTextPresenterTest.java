/*
 * Checks the image-and-caption tile end to end under Robolectric: each test builds a presenter
 * from a builder, attaches its view to a visible activity, binds a MediaItem and then reads the
 * tile's views, background or the events its listeners record. Images load asynchronously, so
 * tests poll with await until the ImageView holds a drawable with a size. Listener callbacks are
 * written into one shared string list, so a test can assert both which callbacks ran and in what
 * order.
 */
package app.image.loader;

import static testing.Loopers.await;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.image.R;
import app.image.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageTextPresenterTest {

    /**
     * Callbacks append one string each here, so assertions compare whole ordered lists; a test
     * clears it before checking a new round.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Default listener passed to every builder; it records "main", the item id and the selected
     * flag a tap produced.
     */
    final ImageTextContract.ImageTextEventListener main = new ImageTextContract.ImageTextEventListener() {
        @Override
        public void onItemSelected(int id, boolean selected) {
            events.add("main " + id + " " + selected);
        }
    };
    Activity activity;
    LinearLayout root;

    @Before
    public void setUp() {
        // The activity is set up and made visible so that tiles added to its content view are
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }


    /**
     * The view is added to the root at a fixed 100 by 100 pixels before bindItem runs, so the item
     * is bound into a view that is already attached and sized.
     */
    ImageTextPresenter tile(ImageTextPresenter.Builder builder, MediaItem item) {
        ImageTextPresenter presenter = builder.build();
        root.addView(presenter.getView(), new LinearLayout.LayoutParams(100, 100));
        presenter.bindItem(item);
        return presenter;
    }

    /** An image is shown once the tile's drawable has a size (an empty bitmap drawable has none). */
    static boolean shown(ImageTextPresenter presenter) {
        return image(presenter).getDrawable() != null && image(presenter).getDrawable().getIntrinsicWidth() > 0;
    }

    static ImageView image(ImageTextPresenter presenter) {
        return presenter.getView().findViewById(R.id.imageTextView_imageView);
    }

    @Test
    public void showsCaptionAndImagesFromDrawableAndRawNames() throws Exception {
        MediaItem fromDrawable = new MediaItem(1);
        fromDrawable.name = "Crown";
        fromDrawable.drawableName = "lock_crown";
        ImageTextPresenter first = tile(ImageTextPresenter.newBuilder(activity, main), fromDrawable);
        // The drawable arrives asynchronously, so the test waits for it rather than asserting
        // right after binding.
        await(() -> shown(first));
        assertEquals("Crown", ((TextView) first.getView().findViewById(R.id.imageTextView_textView)).getText().toString());

        MediaItem fromRaw = new MediaItem(2);
        fromRaw.rawName = "flare_1";
        ImageTextPresenter second = tile(ImageTextPresenter.newBuilder(activity, main), fromRaw);
        await(() -> shown(second));
        // The second item sets only rawName and no name, so the test expects a 48-pixel-wide
        // decoded bitmap, a hidden caption and a COMPLETE load state.
        assertEquals(48, ((BitmapDrawable) image(second).getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, second.getView().findViewById(R.id.imageTextView_textView).getVisibility());
        assertEquals(ImageTextPresenter.LoadState.COMPLETE, second.loadState);
    }

    @Test
    public void selectedLookStaysOnItsOwnTile() {
        // One builder makes both tiles, so the test shows that a selected item's colour is set per
        // tile and does not carry over to the next one built.
        ImageTextPresenter.Builder builder = ImageTextPresenter.newBuilder(activity, main);
        builder.backgroundColor = Color.BLUE;
        builder.selectedBackgroundColor = Color.RED;
        MediaItem item = new MediaItem(1);
        item.selected = true;
        ImageTextPresenter selected = tile(builder, item);
        ImageTextPresenter plain = tile(builder, new MediaItem(2));
        assertEquals(Color.RED, ((GradientDrawable) selected.getView().getBackground()).getColor().getDefaultColor());
        assertEquals(Color.BLUE, ((GradientDrawable) plain.getView().getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void tapsReachTheirListeners() {
        ImageTextPresenter.Builder builder = ImageTextPresenter.newBuilder(activity, main);
        ImageTextPresenter plain = tile(builder, new MediaItem(1));
        // With no click listener on the builder, two taps go to the main listener and toggle
        // selection on then off, giving "main 1 true" then "main 1 false".
        plain.getView().performClick();
        plain.getView().performClick();
        assertEquals(List.of("main 1 true", "main 1 false"), events);

        events.clear();
        // These listeners are set on the builder after the first tile was built; only the tiles
        // built afterwards are used to check them.
        builder.itemClickListener = new ImageTextContract.OnItemClickListener() {
            @Override
            public void onItemClicked(int id, boolean selected) {
                events.add("click " + id + " " + selected);
            }
        };
        builder.itemLongClickListener = new ImageTextContract.OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(int id) {
                events.add("long " + id);
            }
        };
        builder.checkChangeListener = new ImageTextContract.OnCheckChangeListener() {
            @Override
            public void onCheckClicked(int id) {
                events.add("check " + id);
            }
        };
        MediaItem locked = new MediaItem(2);
        locked.disabled = true;
        ImageTextPresenter withListeners = tile(builder, new MediaItem(3));
        ImageTextPresenter lockedTile = tile(builder, locked);
        withListeners.getView().performClick();
        withListeners.getView().performLongClick();
        // The locked item is disabled: a check click still reports its id, and its overlay image
        // is expected to be visible.
        lockedTile.onCheckClick();
        assertEquals(List.of("click 3 true", "long 3", "check 2"), events);
        assertEquals(View.VISIBLE, lockedTile.getView().findViewById(R.id.overlay_imageView).getVisibility());
    }
}
