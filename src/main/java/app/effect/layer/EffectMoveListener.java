/*
 * Forwards drag swaps from the layer list to the presenter's Listener as onLayerMoved(from, to),
 * logging both positions first; the move is dropped when the weakly held listener is gone.
 */
package app.effect.layer;

import android.util.Log;

import app.image.list.MediaCallback;

public class EffectMoveListener implements MediaCallback.RangeChangeListener {
    public final EffectPresenter presenter;
    public EffectMoveListener(EffectPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onItemsSwapped(int fpos, int tpos) {
        Log.i("EffectLayer", " fromPos " + fpos + " toposition " + tpos);
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerMoved(fpos, tpos);
    }
}
