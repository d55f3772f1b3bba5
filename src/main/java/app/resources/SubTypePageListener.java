/*
 * When the subtype list's centre item changes, makes it the current subtype and brings the type
 * and effect lists in line with it. Visible-range reports are ignored.
 */
package app.resources;

import app.image.list.MediaCallback;

public class SubTypePageListener implements MediaCallback.RangeListener {

	public final EffectPanelPresenter presenter;

	public SubTypePageListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	@Override
	public void onVisibleRangeChanged(int startPos, int endPos, boolean ongoing) {

	}

	@Override
	public void onCenterItemChanged(int position) {
		if (presenter.subTypePosition != position) {
			presenter.subTypePosition = position;
			String subtype = presenter.subTypes.get(position);
			// subTypePos equals position unless the same subtype string appears twice in subTypes,
			// where the first match wins.
			int subTypePos = presenter.indexOfSubType(subtype);
			int effectPos = EffectPanelPresenter.indexOfEffect(presenter, subtype);

			String type = EffectPanelPresenter.findTypeForSubType(presenter, subtype);
			int typePos = presenter.indexOfType(type);
			presenter.typePosition = typePos;
			presenter.typeList.setSelected(typePos, true);

			presenter.subTypeList.setSelected(subTypePos, true);
			presenter.typeList.scrollToStart(typePos);
			presenter.effectList.scrollToStart(effectPos);
		}
	}
}
