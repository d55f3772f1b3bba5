/*
 * Handles a tap on the subtype list. It selects that subtype and the type of the first effect row
 * carrying it. It then calls scrollToStart on all three lists, for that type, the tapped subtype
 * and the first matching effect.
 */
package app.resources;

import android.util.Log;

import app.image.list.MediaCallback;

public class SubTypeClickListener implements
		MediaCallback.ToggleListener {

	public final EffectPanelPresenter presenter;

	public SubTypeClickListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	@Override
	public void onToggle(int position) {
		Log.e("effectPanel", "subtypeRecyclerclicked");
		// A tap on the subtype that is already current does nothing.
		if (presenter.subTypePosition != position) {
			presenter.subTypePosition = position;
			int effectPosition = -1;
			presenter.subTypeList.setSelected(position, true);

			// position indexes the distinct subtype list, not the filter rows.
			String subType = presenter.subTypes.get(position);
			effectPosition = EffectPanelPresenter.indexOfEffect(presenter, subType);

			String type = EffectPanelPresenter.findTypeForSubType(presenter, subType);
			int typePos = presenter.indexOfType(type);
			presenter.typePosition = typePos;
			presenter.typeList.setSelected(typePos, true);

			presenter.typeList.scrollToStart(typePos);
			presenter.subTypeList.scrollToStart(position);
			presenter.effectList.scrollToStart(effectPosition);
			Log.i("subTypeClicked", position + " subtype " + subType + " effectPosition " + effectPosition);
		}
	}
}
