package app.effect.layer;

import android.util.Log;

import app.image.list.MediaCallback;

public class EffectIdListener implements MediaCallback.ToggleListener {

    public final EffectPresenter presenter;

    public EffectIdListener(EffectPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * A toggle at pos is reported as a tap on that layer. The log line is written first, so it
     * appears even when no listener is left.
     */
    @Override
    public void onToggle(int pos) {
        Log.i("EffectLayer", " id " + pos);
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerClicked(pos);
    }
}
