package app.editor.controls;

import app.creation.dialog.GeneralDialogPresenterContract;
import app.effect.layer.EffectPresenter;
import app.image.model.MediaItem;

import java.util.ArrayList;

/**
 * Delete dialog listener: a positive answer deletes the selected layer, and both answers hide
 * the dialog.
 */
public class ShowcaseCallback implements GeneralDialogPresenterContract.Listener {



    public final MainPresenter presenter;

    public ShowcaseCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPositive() {

        // remove the selected layer and select the last remaining one
        if (presenter.currentSettings != null && presenter.previewPresenter.removeItem(presenter.selectedLayerId)) {

            EffectPresenter effectPresenter = (EffectPresenter) presenter.effectPresenter;
            effectPresenter.layerManager.removeById(presenter.selectedLayerId);
            // lastIndex is -1 when the removed layer was the only one, and the scroll is then
            // skipped. For example, with 3 layers, removing one leaves a count of 2, so the list
            // scrolls to index 1.
            int lastIndex = effectPresenter.layerManager.getCount() - 1;
            if (lastIndex >= 0) {
                effectPresenter.layerManager.scrollTo(lastIndex);
            }

            ArrayList<MediaItem> items = ((EffectPresenter) presenter.effectPresenter).layerManager.getItems();
            if (items != null && items.size() > 0) {
                // currentSettings is cleared only when layers remain. The last item becomes the
                // selected, disabled layer and is written back at its own position.
                presenter.currentSettings = null;

                MediaItem selected = items.get(items.size() - 1);
                selected.selected = true;
                selected.disabled = true;
                ((EffectPresenter) presenter.effectPresenter).updateLayer(selected.id, selected);
                presenter.onLayerClicked(selected.id);

            } else {
                ((EffectPresenter) presenter.effectPresenter).setBaseLayerFlags(true);
                // With no layers left, the base layer flags are set instead.
                presenter.onBaseLayerClicked(8022, true);
            }
        }


        //hide the dialog
        presenter.deleteDialog.hide();
    }

    @Override
    public void onNegative() {
        //hide the dialog
        presenter.deleteDialog.hide();

    }
}
