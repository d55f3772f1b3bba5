package app.effect.layer;

import app.image.list.MediaCallback;

public class EffectSelectListener implements MediaCallback.PageListener {

    public final EffectPresenter presenter;

    public EffectSelectListener(EffectPresenter Presenter){
        presenter = Presenter;
    }

    /**
     * A page change counts as selecting the layer at index. Nothing happens once the listener is
     * collected.
     */
    @Override
    public void onPage(int index) {
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerSelected(index);

    }
}
