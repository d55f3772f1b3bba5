/*
 * Handles a tap on the type list. It finds the subtype of the first effect row with that type and
 * makes it current. Then it calls scrollToStart on the type, subtype and effect lists, for the
 * tapped type, that subtype and its first effect row.
 */
package app.resources;

import android.util.Log;

import app.image.list.MediaCallback;

public class TypeClickListener implements MediaCallback.ToggleListener {

	public final EffectPanelPresenter presenter;

	public TypeClickListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	@Override
	public void onToggle(int position) {
		// Repeat taps on the current type are ignored.
		if (presenter.typePosition != position) {
			presenter.typePosition = position;
			int effectPosition = -1, subTypePosition = -1;

			presenter.typeList.setSelected(position, true);

			String type = presenter.types.get(position);
			String subtype = EffectPanelPresenter.findSubTypeForType(presenter, type);
			subTypePosition = presenter.indexOfSubType(subtype);
			presenter.subTypePosition = subTypePosition;
			effectPosition = EffectPanelPresenter.indexOfEffect(presenter, subtype);

			presenter.typeList.scrollToStart(position);
			Log.d("EffectPanelLog", "SubTypePosition " + subTypePosition);

			presenter.subTypeList.scrollToStart(subTypePosition);
			Log.d("EffectPanelLog", "effectPosition " + effectPosition);

			presenter.effectList.scrollToStart(effectPosition);
			// Here the subtype selection is set after all three scrolls, while the type selection
			// is set before them.
			presenter.subTypeList.setSelected(subTypePosition, true);
		}
	}
}
