/*
 * Keeps the type and subtype lists in step with the effect list as it scrolls. One effect row is
 * taken from the visible range, and its subtype and type are mapped to list indices, then selected
 * and scrolled to.
 */
package app.resources;

import android.util.Log;

import app.image.list.MediaCallback;

public class EffectPageListener implements MediaCallback.RangeListener {

	public final EffectPanelPresenter presenter;

	public EffectPageListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	@Override
	public void onVisibleRangeChanged(int startPos, int endPos, boolean ongoing) {
		// While scrolling continues, the first visible row is used; otherwise the last.
		int position = ongoing ? startPos : endPos;
		String subType = EffectPanelPresenter.subTypeOfEffect(presenter, position);
		String type = presenter.filters.get(position).type;
		Log.i("subType", subType + " type " + type);
		int subTypePos = presenter.indexOfSubType(subType);
		int typePos = presenter.indexOfType(type);
		// Updates run only when either index changes, so repeated range reports within the same
		// group do nothing.
		if (presenter.subTypePosition != subTypePos || presenter.typePosition != typePos) {
			Log.i("subType_position", subTypePos + " type " + typePos);
			presenter.subTypePosition = subTypePos;
			presenter.typePosition = typePos;
			presenter.subTypeList.setSelected(subTypePos, true);
			presenter.typeList.setSelected(typePos, true);
			presenter.subTypeList.scrollToStart(subTypePos);
			presenter.typeList.scrollToStart(typePos);
		}
	}

	@Override
	public void onCenterItemChanged(int position) {

	}
}
