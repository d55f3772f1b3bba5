package editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.image.list.ImageTextRecycler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterWidgetPresenterTest {

    final List<String> events = new ArrayList<>();
    final FilterWidgetContract.Listener listener = new FilterWidgetContract.Listener() {
        @Override public void onFlipHorizontal() { events.add("flipH"); }
        @Override public void onDuplicate() { events.add("duplicate"); }
        @Override public void onStateChanged(FilterState state) { events.add("brightness " + state.brightness); }
        @Override public void onFlipVertical() { events.add("flipV"); }
    };
    Activity activity;

    /** Built as the editor builds it, its list and slider placed as the editor places them. */
    FilterWidgetPresenter widget() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FilterWidgetPresenter.Builder builder = new FilterWidgetPresenter.Builder(activity, listener);
        builder.height = 25;
        builder.width = 25;
        builder.tintColor = Color.WHITE;
        builder.shadowColor = Color.WHITE;
        builder.backgroundColor = Color.BLACK;
        builder.title = "text_light.ttf";
        builder.cancelText = "cross";
        builder.confirmText = "done";
        builder.strokeWidth = 5;
        builder.cornerRadius = 0;
        builder.spanCount = 4;
        builder.scale = 4.5f;
        FilterWidgetPresenter widget = new FilterWidgetPresenter(builder, null);
        View layout = (View) widget.layout;
        ((RelativeLayout) layout.findViewById(FilterWidgetIds.filterwidget_imageTextRecycler)).addView(widget.recycler.getRootView());
        ((RelativeLayout) layout.findViewById(FilterWidgetIds.filterWidget_filterAdjuster)).addView(widget.adjuster.getView());
        activity.setContentView(layout);
        return widget;
    }

    static FilterState layerState() {
        FilterState state = new FilterState();
        state.adjustments = new AdjustmentType[]{
                AdjustmentType.SOFTNESS, AdjustmentType.BRIGHTNESS, AdjustmentType.CONTRAST, AdjustmentType.TEMPERATURE,
                AdjustmentType.TINT, AdjustmentType.OPACITY, AdjustmentType.SATURATION, AdjustmentType.COLOR,
                AdjustmentType.FLIP_H, AdjustmentType.FLIP_V, AdjustmentType.DUPLICATE};
        return state;
    }

    void settle() {
        for (int pass = 0; pass < 3; pass++) {
            activity.getWindow().getDecorView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void slidesAValueAndCancelRestoresIt() {
        FilterWidgetPresenter widget = widget();
        widget.setFilterState(layerState());
        settle();
        View layout = (View) widget.layout;
        ImageTextRecycler list = (ImageTextRecycler) widget.recycler;
        assertEquals(11, list.getCount());

        list.findViewByName(1, "ACTION_VIEW_COMPLETE").performClick();
        assertEquals(View.VISIBLE, layout.findViewById(FilterWidgetIds.filterWidget_filterAdjuster).getVisibility());
        assertEquals("Brightness", ((TextView) layout.findViewById(R.id.filterModule_txt_centerText)).getText().toString());
        SeekBar slider = (SeekBar) widget.adjuster.findActionView("ACTION_VIEW_SEEKBAR");
        assertEquals(50, slider.getProgress());
        slider.setProgress(70);
        assertEquals(70, widget.filterState.brightness);

        ((ViewGroup) layout.findViewById(R.id.filterModule_view_cancel)).getChildAt(0).performClick();
        assertEquals(50, widget.filterState.brightness);
        assertEquals(View.VISIBLE, layout.findViewById(FilterWidgetIds.filterwidget_imageTextRecycler).getVisibility());
        assertEquals(View.GONE, layout.findViewById(FilterWidgetIds.filterWidget_filterAdjuster).getVisibility());

        list.findViewByName(1, "ACTION_VIEW_COMPLETE").performClick();
        slider.setProgress(30);
        ((ViewGroup) layout.findViewById(R.id.filterModule_view_ok)).getChildAt(0).performClick();
        assertEquals(30, widget.filterState.brightness);
        assertEquals(List.of("brightness 50", "brightness 70", "brightness 50", "brightness 50", "brightness 30", "brightness 30"), events);
    }

    @Test
    public void flipsEachAxisOnItsOwn() {
        FilterWidgetPresenter widget = widget();
        widget.setFilterState(layerState());
        ActionListener actions = (ActionListener) widget.actionListener;
        actions.onToggle(1009);
        assertTrue(widget.filterState.flipHorizontal);
        assertFalse(widget.filterState.flipVertical);
        actions.onToggle(1010);
        actions.onToggle(1009);
        assertFalse(widget.filterState.flipHorizontal);
        assertTrue(widget.filterState.flipVertical);
        actions.onToggle(1011);
        assertEquals(List.of("flipH", "flipV", "flipH", "duplicate"), events);
    }

    @Test
    public void theBaseGetsSevenAdjustmentsAndAStateIsRequired() {
        FilterWidgetPresenter widget = widget();
        FilterState base = new FilterState();
        base.adjustments = new AdjustmentType[]{AdjustmentType.BRIGHTNESS, AdjustmentType.CONTRAST, AdjustmentType.TEMPERATURE,
                AdjustmentType.TINT, AdjustmentType.SATURATION, AdjustmentType.VIBRANCE, AdjustmentType.SHARP};
        widget.setFilterState(base);
        assertEquals(7, widget.recycler.getCount());
        assertThrows(NullPointerException.class, () -> widget.setFilterState(new FilterState()));
    }
}
