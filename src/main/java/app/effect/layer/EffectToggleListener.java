package app.effect.layer;

import app.image.loader.ImageTextContract;

public class EffectToggleListener implements ImageTextContract.ImageTextEventListener {
    public final EffectPresenter presenter;

    public EffectToggleListener(EffectPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(int viewId, boolean disabled) {
        // 8022 is the base layer id, the same one getLayerById reserves, and 8024 goes to
        // onAddLayerClicked. Other ids are ignored, as is any event arriving after the weakly
        // held listener is gone.
        switch (viewId) {
            case 8022:
                if (presenter.listenerRef.get() != null)
                    presenter.listenerRef.get().onBaseLayerClicked(8022, disabled);
                break;
            case 8024:
                if (presenter.listenerRef.get() != null)
                    presenter.listenerRef.get().onAddLayerClicked(8024, disabled);
                break;
        }
    }
}
