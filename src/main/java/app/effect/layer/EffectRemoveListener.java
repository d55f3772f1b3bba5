package app.effect.layer;

import app.image.list.MediaCallback;

public class EffectRemoveListener implements MediaCallback.IndexListener {

    public final EffectPresenter presenter;

    public EffectRemoveListener(EffectPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * Index changes from the layer list are forwarded as a tap on the layer at pos.
     */
    @Override
    public void onCheckClicked(int pos) {
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerClicked(pos);
    }
}
