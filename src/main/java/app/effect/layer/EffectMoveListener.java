package app.effect.layer;

import android.util.Log;

import app.image.list.MediaCallback;

public class EffectMoveListener implements MediaCallback.RangeChangeListener {
    public final EffectPresenter presenter;
    public EffectMoveListener(EffectPresenter Presenter){
        presenter = Presenter;
    }

    /**
     * A drag from fpos to tpos is reported as a layer move. Logging comes before the listener
     * check, so moves are logged even without a listener.
     */
    @Override
    public void onRangeChanged(int fpos, int tpos) {
        String msg = " fromPos " + fpos + " toposition " + tpos;
        Log.i("EffectLayer", msg );
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerMoved(fpos, tpos);
    }
}
