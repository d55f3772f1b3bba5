/*
 * Turns an index from the effect list's check callback into a locked-effect report. It sends the
 * item with that id and that row's subtype, while the host callback is still held.
 */
package app.resources;

import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class EffectSelectListener implements MediaCallback.IndexListener {

	public final EffectPanelPresenter presenter;

	public EffectSelectListener(EffectPanelPresenter p) {
		presenter = p;
	}

	@Override
	public void onCheckClicked(int index) {
		EffectPanelContract.Callback listener = presenter.listenerRef.get();
		if (listener != null) {
			MediaItem item = EffectPanelPresenter.findEffectById(presenter, index);
			String subType = EffectPanelPresenter.subTypeOfEffect(presenter, index);
			listener.onLockedEffectClicked(item, subType);
		}
	}
}
