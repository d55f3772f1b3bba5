/*
 * Forwards a tap on the effect list to the host callback, with the effect item whose id equals the
 * tapped position and that position's subtype from the filter rows.
 */
package app.resources;

import android.util.Log;

import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class EffectClickListener implements
		MediaCallback.ToggleListener {

	public final EffectPanelPresenter presenter;

	public EffectClickListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	@Override
	public void onToggle(int position) {
		Log.e("effectPanel", "effectRecyclerclicked");
		Log.i("recyclerItemId", position + "");
		// The callback is held weakly, so once it has been collected the tap is not reported.
		if (presenter.listenerRef.get() != null) {
			MediaItem item = EffectPanelPresenter.findEffectById(presenter, position);
			String subType = EffectPanelPresenter.subTypeOfEffect(presenter, position);
			presenter.listenerRef.get().onEffectClicked(item, subType);
		}
	}
}
