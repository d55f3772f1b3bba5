package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectPanelPresenterTest {

    final List<String> events = new ArrayList<>();
    final EffectPanelContract.Callback callback = new EffectPanelContract.Callback() {
        @Override public void onEffectSelected(MediaItem item, String subType) { events.add("locked " + item.rawName + " " + subType); }
        @Override public void onEffectClicked(MediaItem item, String subType) { events.add("clicked " + item.rawName + " " + subType); }
    };

    static ImageTextRecycler row(EffectPanelPresenter panel, MediaCallback.ToggleListener click, MediaCallback.RangeListener page,
                                 ArrayList<MediaItem> items, int holder, float ratio) {
        ImageTextRecycler.Builder builder = ImageTextRecycler.createBuilder(panel.contextRef.get(), click);
        builder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, null, new FloatPair(2.0F, ratio));
        builder.centerListener = page;
        builder.positionListener = panel.selectionListener;
        ImageTextRecycler list = builder.build();
        list.setItems(items);
        ((LinearLayout) ((View) panel.panelLayout).findViewById(holder)).addView(list.getRootView());
        return list;
    }

    /** The panel and its three rows, as the editor joins them. */
    static EffectPanelPresenter panel(Activity activity, EffectPanelContract.Callback callback, boolean premium) {
        EffectPanelPresenter.Builder builder = new EffectPanelPresenter.Builder(activity, callback, null);
        builder.readOnly = premium;
        EffectPanelPresenter panel = new EffectPanelPresenter(builder, null);
        panel.typeClickListener = new TypeClickListener(panel);
        panel.subTypeClickListener = new SubTypeClickListener(panel);
        panel.subTypePageListener = new SubTypePageListener(panel);
        panel.effectClickListener = new EffectClickListener(panel);
        panel.effectPageListener = new EffectPageListener(panel);
        for (int i = 0; i < panel.types.size(); i++) panel.typeItems.add(panel.createEffectItem(i, panel.types.get(i), "", i == 0));
        for (int i = 0; i < panel.subTypes.size(); i++) panel.subTypeItems.add(panel.createEffectItem(i, panel.subTypes.get(i), "", i == 0));
        for (int i = 0; i < panel.filters.size(); i++) {
            MediaItem item = panel.createEffectItem(i, "", panel.filters.get(i).effectName, false);
            item.disabled = !premium && "yes".equals(panel.filters.get(i).premium);
            panel.effectItems.add(item);
        }
        panel.typeList = row(panel, panel.typeClickListener, null, panel.typeItems, EffectPanelIds.effect_ll_category, 0.5F);
        panel.subTypeList = row(panel, panel.subTypeClickListener, panel.subTypePageListener, panel.subTypeItems, EffectPanelIds.effect_ll_sub_category, 0.5F);
        panel.effectList = row(panel, panel.effectClickListener, panel.effectPageListener, panel.effectItems, EffectPanelIds.effect_ll_filters, 2.0F);
        activity.setContentView((View) panel.panelLayout);
        testing.Loopers.settle(activity);
        return panel;
    }

    @Test
    public void keepsTheThreeRowsInStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        EffectPanelPresenter panel = panel(activity, callback, false);
        ImageTextRecycler subTypes = (ImageTextRecycler) panel.subTypeList;

        panel.typeClickListener.onToggle(1);
        assertEquals(panel.indexOfSubType("digital"), panel.subTypePosition);
        assertTrue(subTypes.getItems().get(panel.subTypePosition).selected);

        panel.subTypeClickListener.onToggle(panel.indexOfSubType("rain"));
        assertEquals(2, panel.typePosition);

        panel.effectPageListener.onRangeSelected(0, 2, false);
        assertEquals(panel.indexOfSubType("lens_flare"), panel.subTypePosition);
        assertEquals(0, panel.typePosition);

        MediaItem snow = panel.effectItems.get(panel.indexOfEffectName("snow_1"));
        panel.selectEffect(snow);
        assertEquals("snow", ((ImageTextRecycler) panel.subTypeList).getSelectedItems().get(0).name);
        assertEquals("weather", ((ImageTextRecycler) panel.typeList).getSelectedItems().get(0).name);
    }

}
