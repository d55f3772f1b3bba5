/*
 * Robolectric tests of ImageTextRecycler built through its Builder: linear and grid layouts,
 * single and multiple selection, the per-item view button, drag selection over a range, centre
 * tracking after a swipe, and builds the builder refuses. Each test builds a list, gives it
 * generated items, adds its root RecyclerView to a 600 by 300 slot in a visible activity and lays
 * the window out by hand, because sizes and child positions are only real after layout. Taps go
 * through the item view found by name, and the shared toggle listener logs every toggle.
 */
package app.image.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
public class ImageTextRecyclerTest {

    /**
     * Shared by all taps in a test; records toggle positions in order.
     */
    final List<String> events = new ArrayList<>();
    final MediaCallback.ToggleListener toggle = new MediaCallback.ToggleListener() {
        @Override
        public void onToggle(int position) {
            events.add("toggle " + position);
        }
    };
    Activity activity;
    FrameLayout root;

    @Before
    public void setUp() {
        // A visible activity gives the window a real decor view to measure; root replaces its
        // content in each test.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Item i is built from i and captioned "item i", so captions show which position a view holds.
     */
    static ArrayList<MediaItem> items(int count) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MediaItem item = new MediaItem(i);
            item.name = "item " + i;
            items.add(item);
        }
        return items;
    }

    /**
     * Layout runs twice so that work the first pass posts to the looper is done and itself laid
     * out before the test reads child views.
     */
    ImageTextRecycler show(ImageTextRecycler.Builder builder, int count) {
        ImageTextRecycler list = builder.build();
        list.setItems(items(count));
        root.addView(list.getRootView(), new FrameLayout.LayoutParams(600, 300));
        layout();
        layout();
        return list;
    }

    /**
     * Idles the main looper, forces the window to exactly 600 by 900, lays it out at the origin
     * and idles again for anything posted during layout.
     */
    void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 600, 900);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView rv(ImageTextRecycler list) {
        return (RecyclerView) list.getRootView();
    }

    /**
     * Horizontal centre of a child in the recycler's coordinates; with four 150 px items, child 2
     * spans 300 to 450 and its centre is 375.
     */
    static float centre(RecyclerView recycler, int index) {
        View child = recycler.getChildAt(index);
        return child.getLeft() + child.getWidth() / 2f;
    }

    /**
     * Clicks the whole item view, then lays out again so rebound items show the new state.
     */
    void tap(ImageTextRecycler list, int index) {
        list.findViewByName(index, "ACTION_VIEW_COMPLETE").performClick();
        layout();
    }

    static String caption(ImageTextRecycler list, int index) {
        return ((TextView) list.findViewByName(index, "ACTION_VIEW_COMPLETE").findViewById(R.id.imageTextView_textView)).getText().toString();
    }

    @Test
    public void showsItemsInLinearAndGridForm() {
        ImageTextRecycler.Builder linear = ImageTextRecycler.createBuilder(activity, toggle);
        // Three items per row in 600 px give each child 200 px, a third of the recycler width.
        linear.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, 3f, null);
        ImageTextRecycler row = show(linear, 3);
        assertEquals(3, rv(row).getChildCount());
        assertEquals(rv(row).getWidth() / 3, rv(row).getChildAt(1).getWidth());
        assertEquals("item 2", caption(row, 2));

        root.removeAllViews();
        ImageTextRecycler.Builder grid = ImageTextRecycler.createBuilder(activity, toggle);
        // Two spans: child 3 sits in the second row, second column, so it is 300 px wide and
        // starts at 300.
        grid.setGrid(2, new FloatPair(1f, 1f));
        ImageTextRecycler table = show(grid, 4);
        assertEquals(2, ((GridLayoutManager) rv(table).getLayoutManager()).getSpanCount());
        assertEquals(rv(table).getWidth() / 2, rv(table).getChildAt(3).getWidth());
        assertEquals(rv(table).getWidth() / 2, rv(table).getChildAt(3).getLeft());
    }

    @Test
    public void singleSelectionKeepsOneItemAndMultipleKeepsMany() {
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(activity, toggle);
        builder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, 3f, null);
        ImageTextRecycler single = show(builder, 3);
        // In single mode the second tap moves the selection off item 0; both taps still reach the
        // toggle listener.
        tap(single, 0);
        tap(single, 1);
        assertFalse(single.items.get(0).selected);
        assertTrue(single.items.get(1).selected);
        assertEquals(List.of("toggle 0", "toggle 1"), events);

        root.removeAllViews();
        // The same builder is reused with only the selection mode changed.
        builder.selectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;
        ImageTextRecycler multiple = show(builder, 3);
        tap(multiple, 0);
        tap(multiple, 1);
        assertEquals(2, multiple.getSelectedItems().size());
        // A second tap on item 0 clears it and leaves item 1 alone.
        tap(multiple, 0);
        assertEquals(List.of(multiple.items.get(1)), multiple.getSelectedItems());
    }

    @Test
    public void viewButtonRemovesItsItem() {
        final List<MediaItem> removed = new ArrayList<>();
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(activity, toggle);
        builder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, 3f, null);
        // The arguments are passed through as given; only the view button's presence and click are
        // checked.
        builder.setViewButton(20, 20, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 11, 10);
        builder.removeListener = new MediaCallback.ItemUpdateListener() {
            @Override
            public void onItemRemoved(int position, MediaItem item) {
                removed.add(item);
            }
        };
        ImageTextRecycler list = show(builder, 3);
        // Names pick parts of an item's view: DELETE gives the view button image, COMPLETE the
        // whole item, and an unknown name null.
        View deleteButton = list.getViewByName(1, "ACTION_VIEW_DELETE");
        assertSame(list.findViewByName(1, "ACTION_VIEW_COMPLETE").findViewById(R.id.viewButton_imageView), deleteButton);
        assertNull(list.getViewByName(1, "ACTION_VIEW_UNKNOWN"));
        assertEquals(View.VISIBLE, deleteButton.getVisibility());

        // The click reports the removed item to removeListener and drops it, leaving two items.
        deleteButton.performClick();
        assertEquals(1, removed.size());
        assertEquals("item 1", removed.get(0).name);
        assertEquals(2, list.getCount());
        assertNull(list.getItem(1));
    }

    @Test
    public void dragAfterASelectionSelectsTheRange() {
        final List<Integer> selected = new ArrayList<>();
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(activity, toggle);
        // Four items per row make each 150 px wide, so their centres are 75, 225, 375 and 525.
        builder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, 4f, null);
        builder.selectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;
        builder.selectionListener = new MediaCallback.SelectListener() {
            @Override
            public void onSelect(int position) {
                selected.add(position);
            }
        };
        ImageTextRecycler list = show(builder, 4);
        // The tap selects item 0 first; the drag that follows starts from that selection.
        tap(list, 0);
        assertEquals(List.of(0), selected);

        RecyclerView recycler = rv(list);
        long t = SystemClock.uptimeMillis();
        // y of 10 stays inside the 300 px tall row; x moves from item 0's centre to item 2's.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre(recycler, 0), 10, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, centre(recycler, 2), 10, 0));
        assertTrue(list.items.get(1).selected && list.items.get(2).selected);
        // Dragging back to item 1 shrinks the range, so item 2 is cleared before the up event.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, centre(recycler, 1), 10, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, centre(recycler, 1), 10, 0));
        assertTrue(list.items.get(0).selected && list.items.get(1).selected);
        assertFalse(list.items.get(2).selected || list.items.get(3).selected);
        // Lifting the finger leaves the drag listener switched off.
        assertFalse(list.touchListener.enabled);
    }

    @Test
    public void aCentredRowBelowItsParentsTopReportsTheItemAtItsCentre() {
        final List<Integer> centred = new ArrayList<>();
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(activity, toggle);
        builder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, 3f, null);
        builder.centerEnabled = true;
        builder.centerListener = new MediaCallback.RangeListener() {
            @Override
            public void onCenterItemChanged(int position) {
                centred.add(position);
            }

            @Override
            public void onVisibleRangeChanged(int startPosition, int endPosition, boolean checked) {
            }
        };
        // Nine items, three per view, leave room to scroll sideways.
        ImageTextRecycler list = builder.build();
        list.setItems(items(9));
        // the row lies 400 px down its parent, lower than its own height
        android.widget.LinearLayout column = new android.widget.LinearLayout(activity);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        column.addView(new View(activity), new android.widget.LinearLayout.LayoutParams(600, 400));
        column.addView(list.getRootView(), new android.widget.LinearLayout.LayoutParams(600, 300));
        root.addView(column);
        layout();
        layout();

        RecyclerView recycler = rv(list);
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the recycler's own frame: y 150 is mid-height, and the finger moves
        // 200 px left over 300 ms.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 150, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 150, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 200, 150, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 150, 0));
        // Two seconds of looper time let the scroll settle before the callback count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Exactly one centre change is reported for the swipe, and it names a real position.
        assertEquals(1, centred.size());
        assertTrue(centred.get(0) >= 0);
    }

    @Test
    public void refusesContradictoryOptions() {
        ImageTextRecycler.Builder checkboxes = ImageTextRecycler.createBuilder(activity, toggle);
        // A checkbox set this way alone is refused at build time.
        checkboxes.setCheckbox(true, "check", "uncheck", 20, 20, 11, 5);
        assertThrows(RuntimeException.class, checkboxes::build);
        ImageTextRecycler.Builder draggableGrid = ImageTextRecycler.createBuilder(activity, toggle);
        // A grid with dragging turned on is refused too.
        draggableGrid.setGrid(3, null);
        draggableGrid.draggable = true;
        assertThrows(RuntimeException.class, draggableGrid::build);
    }
}
