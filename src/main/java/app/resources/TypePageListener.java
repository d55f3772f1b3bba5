package app.resources;

import app.image.list.MediaCallback;

public class TypePageListener implements MediaCallback.RangeListener {

	public final EffectPanelPresenter presenter;

	public TypePageListener(EffectPanelPresenter p) {
		this.presenter = p;
	}

	/**
	 * Range changes on the type list are ignored.
	 */
	@Override
	public void onVisibleRangeChanged(int startPos, int endPos, boolean ongoing) {

	}

	/**
	 * Does the same sync as a type click, but marks both lists selected before scrolling, and never
	 * scrolls the type list itself.
	 */
	@Override
	public void onCenterItemChanged(int position) {
		if (presenter.typePosition != position) {
			presenter.typePosition = position;

			String type = presenter.types.get(position);
			String subType = EffectPanelPresenter.findSubTypeForType(presenter, type);
			int subTypePos = presenter.indexOfSubType(subType);
			presenter.subTypePosition = subTypePos;
			int effectPos = EffectPanelPresenter.indexOfEffect(presenter, subType);

			presenter.typeList.setSelected(position, true);
			presenter.subTypeList.setSelected(subTypePos, true);

			presenter.subTypeList.scrollToStart(subTypePos);
			presenter.effectList.scrollToStart(effectPos);
		}
	}
}
