package app.effect.layer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import app.image.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectPresenterTest {

    final List<String> events = new ArrayList<>();
    final EffectPresenterContract.Listener listener = new EffectPresenterContract.Listener() {
        @Override public void onLayerMoved(int from, int to) { events.add("moved " + from + ">" + to); }
        @Override public void onLayerSelected(int position) { events.add("delete " + position); }
        @Override public void onLayerRemoved(int position) { events.add("select " + position); }
        @Override public void onLayerVisibilityChanged(int viewId, boolean disabled) { events.add("base " + viewId); }
        @Override public void onLayerEnabledChanged(int viewId, boolean disabled) { events.add("add " + viewId); }
    };
    Activity activity;

    /** The strip as the editor builds it: the base tile, the layer list and the "+" tile. */
    EffectPresenter strip() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        EffectPresenter.Builder builder = new EffectPresenter.Builder(activity, listener, null);
        builder.heightDimension = 60;
        builder.backgroundColor = Color.YELLOW;
        builder.spacing = 3;
        builder.baseImageName = "filter_setting";
        builder.enhanceImageName = "close_1";
        EffectPresenter presenter = new EffectPresenter(builder, null);
        MediaItem base = new MediaItem(8022);
        base.position = 8022;
        base.selected = true;
        presenter.baseLayer = base;
        presenter.baseView.bindItem(base);
        View strip = (View) presenter.layerView;
        ((RelativeLayout) strip.findViewById(EffectLayerIds.effect_layer_base_rl)).addView(presenter.baseView.getView());
        presenter.layerManager.setItems(new ArrayList<>());
        ((RelativeLayout) strip.findViewById(EffectLayerIds.effect_layer_rl)).addView(presenter.layerManager.getRootView());
        MediaItem add = new MediaItem(8024);
        add.position = 8024;
        add.drawableName = "plus";
        presenter.addView.bindItem(add);
        ((RelativeLayout) strip.findViewById(EffectLayerIds.effect_layer_add_rl)).addView(presenter.addView.getView());
        activity.setContentView(strip);
        shadowOf(Looper.getMainLooper()).idle();
        return presenter;
    }

    @Test
    public void errorPaths() {
        EffectPresenter presenter = strip();
        assertNull(presenter.getFirstLayer());
        assertNull(presenter.findViewByAction("ACTION_VIEW_LAST_LAYER_ENHANCE"));
        presenter.baseLayer = null;
        assertThrows(NullPointerException.class, () -> presenter.setBaseLayerFlags(true));
        assertThrows(RuntimeException.class, () -> new EffectPresenter(new EffectPresenter.Builder(activity, null, null), null));
    }
}
