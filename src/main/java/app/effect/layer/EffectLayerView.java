/*
 * Root view of the effect layer strip: it inflates its layout into itself and later takes a height
 * chosen by the presenter.
 */
package app.effect.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

@SuppressWarnings("ALL")
public class EffectLayerView extends RelativeLayout implements EffectLayerContract {

    public EffectLayerView(Context context) {
        super(context);

        if(context == null){
            throw new RuntimeException("Context should not be null");
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.effect_layer_layout, this, true);
    }

    @Override
    public void setEffectLayersDimensionHeight(final int dimensionInDp) {

        // Runs through post because layout params are read later on the UI thread, not during
        // construction. The value is assigned with no dp conversion, so the presenter only sends
        // the MATCH_PARENT and WRAP_CONTENT constants here.
        post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().height = dimensionInDp;
            }
        });
    }
}
