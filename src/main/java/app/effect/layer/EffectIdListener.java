package app.effect.layer;

import android.util.Log;

import app.image.list.MediaCallback;

public class EffectIdListener implements MediaCallback.ToggleListener {

    public final EffectPresenter presenter;

    public EffectIdListener(EffectPresenter Presenter){
        presenter = Presenter;
    }

    /**
     * A toggle at pos is reported as removal of that layer. The log line is written first, so it
     * appears even when no listener is left.
     */
    @Override
    public void onToggle(int pos) {
        String msg = " id " + pos;
        Log.i("EffectLayer", msg );
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerRemoved(pos);
    }
}
