package app.effect.layer;

import app.image.list.MediaCallback;

public class EffectSelectListener implements MediaCallback.PageListener {

    public final EffectPresenter presenter;

    public EffectSelectListener(EffectPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * A long press or a tap on the layer's delete button asks to delete the layer at index.
     * Nothing happens once the listener is collected.
     */
    @Override
    public void onLongPress(int index) {
        if (presenter.listenerRef.get() != null)
            presenter.listenerRef.get().onLayerDeleteClicked(index);

    }
}
