/*
 * Exercises each editing task of MainActivity on a 400 x 300 red-and-blue test photo, with native
 * graphics so that rendering and bitmap reads are real. setUp clears billing, marks the tutorial
 * as seen and opens the editor. It then caches the objects the tests drive: the layer list, the
 * effect browser panel, the adjustment widget, and the GpuRenderer, whose passes list follows the
 * layers with the base selected through baseView always at index 0. The helpers tap list rows by
 * index and settle the loopers after every step. The touch helper builds raw MotionEvents for
 * drags, pinches and presses.
 */
package com.torrolin.lensflare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.creation.dialog.GeneralDialogPresenter;
import app.editor.controls.MainPresenter;
import app.effect.layer.EffectPresenter;
import app.header.Header;
import app.header.IdRes;
import app.image.list.ImageTextRecycler;
import app.preview.Ids;
import app.resources.EffectPanelPresenter;
import editor.filter.FilterWidgetPresenter;
import gpu.render.GpuRenderer;
import gpu.render.RenderPass;

import com.torrolin.lensflare.R;
import com.torrolin.lensflare.premium.PremiumBillingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testing.MediaStoreFiles;

/** Each editing task, from MainActivity opened on a photo the way the home opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

    /**
     * Reassigned by open(), so every field refers to the activity built for the current test.
     */
    MainActivity activity;
    MainPresenter presenter;
    EffectPresenter layers;
    EffectPanelPresenter panel;
    FilterWidgetPresenter widget;
    GpuRenderer renderer;

    @Before
    public void setUp() throws Exception {
        testing.Billing.reset();
        // The tutorial preference is written before open(), because the activity decides at start
        // whether to show the tutorial overlay; marking it seen keeps the overlay off for these
        // tests.
        MainActivityTest.tutorialSeen();
        open();
    }

    void open() throws Exception {
        // The photo carries a normal EXIF orientation, so it is shown unrotated.
        activity = MainActivityTest.open(MainActivityTest.photo(ExifInterface.ORIENTATION_NORMAL));
        presenter = (MainPresenter) activity.presenter;
        layers = (EffectPresenter) presenter.effectPresenter;
        panel = (EffectPanelPresenter) presenter.commonEffectPanel;
        widget = (FilterWidgetPresenter) presenter.filterWidget;
        // Reached through the preview presenter's model via MainActivityTest.manager, which yields
        // null when no picture was loaded.
        renderer = MainActivityTest.manager(activity).renderer;
        settle();
    }

    void settle() {
        // Every wait goes through this call, so each action's posted work finishes before the next
        // step or assertion.
        testing.Loopers.settle(activity);
    }

    /**
     * Scrolling first makes the RecyclerView lay out the row at this index, so that findViewByName
     * can reach its view. Settling between the steps lets the scroll finish before the click.
     */
    void tap(Object list, int index) {
        ((RecyclerView) ((ImageTextRecycler) list).getRootView()).scrollToPosition(index);
        settle();
        ((ImageTextRecycler) list).findViewByName(index, "ACTION_VIEW_COMPLETE").performClick();
        settle();
    }

    /** "+", then the effect at this row index. */
    void addEffect(int index) {
        // Pressing plus first is what makes the row tap add a new layer. A row tap without it, as
        // in the swap test, replaces the effect of the selected layer instead.
        layers.addView.getView().performClick();
        settle();
        tap(panel.effectList, index);
    }

    int adjustmentCount() {
        // Number of adjustment items the widget lists: 7 when no layer or the base is selected,
        // and 11 when an effect layer is selected, as the tests assert.
        return widget.recycler.getCount();
    }

    int widgetIndex(int id) {
        // Finds a widget item's position by its id. Returns -1 when no item has that id, which
        // would make a following tap fail.
        for (int i = 0; i < widget.items.size(); i++) if (widget.items.get(i).id == id) return i;
        return -1;
    }

    @Test
    public void plusOpensTheBrowserWithItsRowsInStepAndCancelClosesIt() {
        layers.addView.getView().performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_effect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_effect_panel).getVisibility());
        // The browser is expected to show three type tabs and 32 effect rows.
        assertEquals(3, panel.typeList.getCount());
        assertEquals(32, panel.effectList.getCount());
        tap(panel.typeList, 0);
        // Toggling type 2 moves the subtype selection into that type, to rainbow here. Tapping the
        // rain subtype then selects type 2 from the subtype side.
        panel.typeClickListener.onToggle(2);
        assertEquals("rainbow", panel.subTypes.get(panel.subTypePosition));
        tap(panel.subTypeList, panel.indexOfSubType("rain"));
        assertEquals(2, panel.typePosition);
        // the effect row comes to rest with lens_flare_1 last in view
        panel.effectPageListener.onVisibleRangeChanged(0, 2, false);
        assertEquals(panel.indexOfSubType("lens_flare"), panel.subTypePosition);
        assertEquals(0, panel.typePosition);
        assertEquals("light", ((ImageTextRecycler) panel.typeList).getSelectedItems().get(0).name);

        // Cancel hides both the browser and the effect panel and leaves the widget at its seven
        // base adjustments.
        activity.findViewById(R.id.cancel_add_effect).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_add_effect).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_effect_panel).getVisibility());
        assertEquals(7, adjustmentCount());
    }

    @Test
    public void anEffectAddsALayerPlacedByItsSubtypeAndThenSwapsIt() {
        addEffect(0);
        assertEquals(1, layers.layerManager.getCount());
        // Two passes: the base plus the new layer. The new layer becomes the selected pass at the
        // default scale of 2.0.
        assertEquals(2, renderer.passes.size());
        RenderPass added = renderer.selectedPass;
        assertEquals("sun_flare_1", added.layer.resourceName);
        assertEquals(2.0f, added.layer.scale, 0);
        // sun_flare: an eighth of the fitted effect size from the corner
        int[] fit = app.effect.core.ImageSizing.Fit.compute(64, 64, presenter.maxWidth, presenter.maxHeight);
        // Offsets are fractions of the preview width. For example, a fitted width of 301 is evened
        // to 300, an eighth of that is 37.5 pixels, and with maxWidth 600 the offset is 0.0625.
        assertEquals((fit[0] - fit[0] % 2) / 8f / presenter.maxWidth, added.layer.offsetX, 1e-4);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_add_effect).getVisibility());

        // Tapping a row while the browser is closed swaps the selected layer's effect in place.
        // The pass count stays at two, the same RenderPass gets the new resource and a new bitmap,
        // and the list row's raw name follows.
        Bitmap before = added.layer.bitmap;
        tap(panel.effectList, 2);
        assertEquals(2, renderer.passes.size());
        assertEquals("lens_flare_1", added.layer.resourceName);
        assertNotEquals(before, added.layer.bitmap);
        assertEquals("lens_flare_1", layers.layerManager.getItems().get(0).rawName);
    }

    @Test
    public void selectingALayerOrTheBaseFillsTheWidget() {
        addEffect(0);
        tap(layers.layerManager, 0);
        // Selecting the layer shows the widget with 11 adjustments. Clicking the base drops the
        // count to 7 and makes the selected pass the one whose viewId MainActivityTest finds on
        // the only pass of a fresh editor.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_filter_widgets).getVisibility());
        assertEquals(11, adjustmentCount());
        layers.baseView.getView().performClick();
        settle();
        assertEquals(7, adjustmentCount());
        assertEquals(8022, renderer.selectedPass.layer.viewId);
    }

    @Test
    public void aSliderValueReachesThePassOkKeepsItCancelRestoresIt() {
        addEffect(0);
        tap(layers.layerManager, 0);
        RenderPass pass = renderer.selectedPass;
        // Tapping the item with id 1002 opens the adjuster and its seek bar. A progress change
        // reaches the selected pass at once, before any confirmation.
        tap(widget.recycler, widgetIndex(1002));
        SeekBar slider = (SeekBar) widget.adjuster.findActionView("ACTION_VIEW_SEEKBAR");
        slider.setProgress(80);
        assertEquals(80, pass.layer.brightness);
        // Cancel and OK are containers whose first child takes the click. Cancel restores the
        // value held before the slider moved, 50 here, while OK keeps the new one.
        View adjuster = widget.adjuster.getView();
        ((ViewGroup) adjuster.findViewById(app.filter.R.id.filterModule_view_cancel)).getChildAt(0).performClick();
        assertEquals(50, pass.layer.brightness);

        tap(widget.recycler, widgetIndex(1002));
        slider.setProgress(20);
        ((ViewGroup) adjuster.findViewById(app.filter.R.id.filterModule_view_ok)).getChildAt(0).performClick();
        assertEquals(20, pass.layer.brightness);
    }

    @Test
    public void theDefaultMarkerStandsAtTheValueWhateverTheBarsMax() {
        addEffect(0);
        tap(layers.layerManager, 0);
        // A separate adjuster with a seek bar max of 200 is built and attached to the content view
        // so that it gets laid out. Binding a value of 100 should then centre the default marker.
        app.filter.FilterPresenter.Builder builder = new app.filter.FilterPresenter.Builder(activity, widget.seekBarListener);
        builder.seekBarMaxValues = 200;
        app.filter.FilterPresenter adjuster = new app.filter.FilterPresenter(builder, null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adjuster.getView());
        adjuster.bindFilterState(FilterWidgetPresenter.createParams(widget, 1002, "", 100, null));
        settle();
        SeekBar bar = (SeekBar) adjuster.findActionView("ACTION_VIEW_SEEKBAR");
        View marker = adjuster.getView().findViewById(app.filter.R.id.defaultSeekvalue);
        // Centre of the track between the paddings: with a width of 220 and padding of 10 on each
        // side, 10 + 200 / 2 = 110. The marker's own centre, its x plus half its width, must sit
        // there within one pixel.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        assertEquals(middle - marker.getWidth() / 2f, marker.getX(), 1);
    }

    @Test
    public void flipAndDuplicateFromTheWidget() {
        addEffect(0);
        tap(layers.layerManager, 0);
        RenderPass pass = renderer.selectedPass;
        // The item with id 1009 sets only the horizontal flip, on both the pass and the widget's
        // filterState. The item with id 1010 then adds the vertical flip.
        tap(widget.recycler, widgetIndex(1009));
        assertTrue(pass.layer.flipHorizontal);
        assertFalse(pass.layer.flipVertical);
        assertTrue(widget.filterState.flipHorizontal);
        tap(widget.recycler, widgetIndex(1010));
        assertTrue(pass.layer.flipVertical);

        // The item with id 1011 duplicates the selected layer. The copy is appended as pass 2,
        // with the original's offset and flips.
        tap(widget.recycler, widgetIndex(1011));
        assertEquals(2, layers.layerManager.getCount());
        assertEquals(3, renderer.passes.size());
        RenderPass copy = renderer.passes.get(2);
        assertEquals(pass.layer.offsetX, copy.layer.offsetX, 1e-3);
        assertTrue(copy.layer.flipHorizontal);
    }

    @Test
    public void deleteGoesThroughTheDialog() {
        addEffect(0);
        // Row 4 is added as a second layer. Deleting list row 1 through the dialog's done button
        // leaves one layer and two passes, and the remaining first layer becomes the current
        // settings.
        addEffect(4);
        ImageTextRecycler list = (ImageTextRecycler) layers.layerManager;
        int first = list.getItems().get(0).id;
        list.findViewByName(1, "ACTION_VIEW_DELETE").performClick();
        GeneralDialogPresenter dialog = (GeneralDialogPresenter) presenter.deleteDialog;
        assertTrue(dialog.dialog.isShowing());
        ((View) dialog.view).findViewById(R.id.general_dialog_done_textView).performClick();
        settle();
        assertFalse(dialog.dialog.isShowing());
        assertEquals(1, list.getCount());
        assertEquals(2, renderer.passes.size());
        assertEquals(first, presenter.currentSettings.viewId);

        // The same dialog presenter serves the second delete. With no layers left, only the base
        // pass remains and the widget falls back to its seven base adjustments.
        list.findViewByName(0, "ACTION_VIEW_DELETE").performClick();
        ((View) dialog.view).findViewById(R.id.general_dialog_done_textView).performClick();
        settle();
        assertEquals(0, list.getCount());
        assertEquals(1, renderer.passes.size());
        assertEquals(7, adjustmentCount());
    }

    @Test
    public void draggingALayerReordersThePasses() {
        addEffect(0);
        addEffect(4);
        RenderPass first = renderer.passes.get(1);
        RecyclerView recycler = (RecyclerView) layers.layerManager.getRootView();
        View from = recycler.findViewHolderForAdapterPosition(0).itemView;
        View to = recycler.findViewHolderForAdapterPosition(1).itemView;
        // The rows sit side by side, so only x changes between them. Half a row's height, in the
        // RecyclerView's own coordinates, hits both rows.
        float y = from.getHeight() / 2f;
        // a long press picks the layer up, the moves carry it over its neighbour
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y));
        // Idling past the long-press timeout lets the pending long press fire while the finger is
        // still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, y));
        // The second move, to the far edge of the neighbour, carries the dragged row past it.
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to.getRight() - 1, y));
        recycler.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to.getRight() - 1, y));
        settle();
        // Afterwards the first layer's pass sits at index 2, the base stays at 0, and list row 1
        // holds that layer's id.
        assertEquals(first, renderer.passes.get(2));
        assertEquals(8022, renderer.passes.get(0).layer.viewId);
        assertEquals(first.layer.viewId, ((ImageTextRecycler) layers.layerManager).getItems().get(1).id);
    }

    /**
     * Takes x, y pairs, one per pointer, with pointer ids 0, 1 and so on. For example, four values
     * give a two-pointer event; an odd trailing value is dropped by the integer division.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments are meta state 0, button
        // state 0, precision 1 on both axes, device 0, no edge flags, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void gesturesMoveScaleAndTurnTheLayerButNeverTheBase() {
        addEffect(0);
        View preview = presenter.previewPresenter.getView();
        RenderPass pass = renderer.selectedPass;
        float x = pass.layer.offsetX;
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 60));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 90, 60));
        // A 40-pixel drag from x 50 to x 90 moves the layer by 40 / maxWidth in offset units.
        assertEquals(x + 40f / presenter.maxWidth, pass.layer.offsetX, 0.01);

        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down as pointer index 1, 40 pixels to the right of the first.
        // Moving it to 80 pixels straight below the first doubles the span, so a scale of 2.0
        // becomes 4.0, and the line turns from horizontal to vertical, a 90 degree turn.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 180));
        assertEquals(2.0f * 2, pass.layer.scale, 0.01);
        assertEquals(90f, pass.layer.angle, 0.01);

        // With the base selected, a drag leaves its centred offset of 0.5 unchanged.
        layers.baseView.getView().performClick();
        RenderPass base = renderer.passes.get(0);
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 90));
        assertEquals(0.5f, base.layer.offsetX, 1e-4);
    }

    @Test
    public void holdingCompareShowsThePhotoAloneAndSwapsTheIcon() {
        addEffect(0);
        View compare = activity.findViewById(R.id.btn_compare);
        // Pressing sets compareMode and the pressed background; lifting restores both.
        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(renderer.compareMode);
        assertEquals(R.drawable.compare_button_pressed, shadowOf(compare.getBackground()).getCreatedFromResId());
        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertFalse(renderer.compareMode);
        assertEquals(R.drawable.compare_button_normal, shadowOf(compare.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLockedEffectIsAppliedAfterAPurchase() {
        layers.addView.getView().performClick();
        settle();
        // Row 1 is locked for a free user. Tapping it starts the premium screen with request code
        // 19852 and adds no pass.
        tap(panel.effectList, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PremiumBillingActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(19852, request.requestCode);
        assertEquals(1, renderer.passes.size());

        // Once a purchase is recorded and RESULT_OK returns, the row unlocks, the watermark hides,
        // and the pending sun_flare_2 effect is applied as a new selected pass.
        testing.Billing.record(activity.getString(R.string.monthly_subs_sku), 1);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
        assertFalse(panel.effectItems.get(1).disabled);
        assertEquals(View.GONE, activity.findViewById(Ids.watermark_rel).getVisibility());
        assertEquals(2, renderer.passes.size());
        assertEquals("sun_flare_2", renderer.selectedPass.layer.resourceName);
    }

    @Test
    public void aWatermarkTapOffersPremiumAndAWatchedAdHidesIt() {
        // a tap anywhere on the watermark, the compare button's corner of the preview included
        View watermark = activity.findViewById(Ids.watermark_rel);
        int[] at = new int[2];
        watermark.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        ShadowActivity.IntentForResult request = null;
        // across takes 0.1, 0.3, 0.5, 0.7 and 0.9 of the width, so five taps are dispatched at the
        // window. Each tap must start the premium screen with the same request code the home's
        // premium button uses.
        for (float across = 0.1f; across < 1; across += 0.2f) {
            float x = at[0] + watermark.getWidth() * across;
            float y = at[1] + watermark.getHeight() / 2f;
            window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
            window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
            settle();
            request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(12589, request.requestCode);
        }
        // The request names Watermark as its source. A noThanks reply keeps the watermark, while
        // watchAds hides it.
        assertEquals("Watermark", request.intent.getStringExtra("fromActivity"));
        Intent declined = new Intent().putExtra("value", "noThanks").putExtra("from", "Watermark");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, declined);
        assertEquals(View.VISIBLE, activity.findViewById(Ids.watermark_rel).getVisibility());

        Intent watched = new Intent().putExtra("value", "watchAds").putExtra("from", "Watermark");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, watched);
        assertEquals(View.GONE, activity.findViewById(Ids.watermark_rel).getVisibility());
    }

    @Test
    public void helpRestartsTheTutorial() {
        // Help is the first child of its header container. After a click, the tutorial overlay is
        // attached again at step 0.
        View header = (View) ((Header) presenter.headerPresenter).headerView;
        ((ViewGroup) header.findViewById(IdRes.help_imgView_rel)).getChildAt(0).performClick();
        settle();
        assertNotNull(presenter.tutorialController.overlay.getParent());
        assertEquals(0, presenter.tutorialController.currentIndex);
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreen() throws Exception {
        // Registers MediaStoreFiles for the media authority so that the saved image lands in its
        // rows and files.
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        addEffect(0);
        View header = (View) ((Header) presenter.headerPresenter).headerView;
        ((ViewGroup) header.findViewById(IdRes.done_imgView_rel)).getChildAt(0).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog shows while the image is saved, and the test waits for it to close
        // before reading the result.
        testing.Loopers.await(() -> !progress.isShowing());

        // Exactly one row is inserted, under Pictures/Lens Flare. Its file, found through the
        // content Uri with id 1, decodes at exactly maxWidth by maxHeight.
        assertEquals(1, MediaStoreFiles.rows.size());
        assertEquals("Pictures/Lens Flare", MediaStoreFiles.rows.get(0).getAsString("relative_path"));
        Bitmap saved = BitmapFactory.decodeFile(MediaStoreFiles.file(android.content.ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).getPath());
        assertEquals(presenter.maxWidth, saved.getWidth());
        assertEquals(presenter.maxHeight, saved.getHeight());
        // the photo is pure red there; the amber flare (#FFB300) brings green in
        RenderPass flare = renderer.selectedPass;
        // The flare's offsets are fractions, so multiplying them by the bitmap size gives its
        // centre pixel. Away from the flare, near the bottom of the left quarter, the photo must
        // stay red.
        int pixel = saved.getPixel((int) (flare.layer.offsetX * saved.getWidth()), (int) (flare.layer.offsetY * saved.getHeight()));
        assertTrue(android.graphics.Color.green(pixel) > 120);
        assertTrue(MainActivityTest.reddish(saved.getPixel(saved.getWidth() / 4, saved.getHeight() - 2)));
        // The share screen is started with the saved image's content Uri.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torrolin.lensflare.share.ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), share.getData());
    }

    @Test
    public void aFailedRenderShowsTheErrorDialog() {
        // A zero width makes the save fail, and the test expects that failure to surface as the
        // error dialog.
        presenter.maxWidth = 0;
        View header = (View) ((Header) presenter.headerPresenter).headerView;
        ((ViewGroup) header.findViewById(IdRes.done_imgView_rel)).getChildAt(0).performClick();
        GeneralDialogPresenter error = (GeneralDialogPresenter) presenter.errorDialog;
        // await throws InterruptedException, which this method does not declare, so it is rethrown
        // as an assertion failure.
        try {
            testing.Loopers.await(() -> error.dialog.isShowing());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
