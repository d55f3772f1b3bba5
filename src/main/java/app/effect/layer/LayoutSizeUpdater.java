/*
 * Runnable posted to an EffectLayerView that applies an explicit pixel size to the root and to its
 * base, add and list containers once they have layout params.
 */
package app.effect.layer;

import android.widget.LinearLayout;

public class LayoutSizeUpdater implements Runnable {

    public final EffectLayerView layerView;
    public final int heightPx;
    public final int widthPx;

    public LayoutSizeUpdater(EffectLayerView layerView, int heightPx, int widthPx) {
        this.layerView = layerView;
        this.heightPx = heightPx;
        this.widthPx = widthPx;
    }

    @Override
    public void run() {
        layerView.getLayoutParams().height = heightPx;
        // The casts require the base and add containers to sit inside a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams baseParams = (LinearLayout.LayoutParams) layerView.findViewById(R.id.effect_layer_base_rl).getLayoutParams();
        baseParams.width = widthPx;
        baseParams.height = heightPx;
        LinearLayout.LayoutParams addParams = (LinearLayout.LayoutParams) layerView.findViewById(R.id.effect_layer_add_rl).getLayoutParams();
        addParams.width = widthPx;
        addParams.height = heightPx;
        // A negative left margin equal to the height pulls the add cell left by its own size; a
        // 120 px height gives a -120 px margin.
        addParams.setMargins(-addParams.height, 0, 0, 0);
        layerView.findViewById(R.id.effect_layer_rl).getLayoutParams().height = heightPx;
        // Right padding equal to the height keeps an end strip of the list container free, the
        // same width as one square cell.
        layerView.findViewById(R.id.effect_layer_rl).setPadding(0, 0, heightPx, 0);
    }
}
