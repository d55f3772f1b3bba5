/*
 * Turns a check click on the base image view into a base-layer click on the presenter's Listener.
 */
package app.effect.layer;

import app.image.loader.ImageTextContract;

public class BaseImageListener implements ImageTextContract.OnCheckChangeListener {
    public final EffectPresenter presenter;

    public BaseImageListener(EffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckClicked(int pos) {
        EffectPresenterContract.Listener listener = presenter.listenerRef.get();
        // pos is ignored: the report always carries id 8022 and disabled true, and it is dropped
        // once the weakly held listener is gone.
        if (listener != null)
            listener.onBaseLayerClicked(8022,
                    true);
    }
}
