/*
 * Reacts to a tap on a media grid cell by hiding the spinner popup and then updating the picker's
 * selection for that position.
 */
package app.mediapicker.loader;

import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class ItemClickListener implements MediaCallback.PositionListener {

	public final MediaPicker owner;

	public ItemClickListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onSelectionChanged(int position) {
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
		MediaItem item = owner.mediaAdapter.getItem(position);
		if (owner.selectionMode == ImageTextRecycler.SelectionMode.SINGLE) {
			// In single mode, only an item already flagged selected is passed on, while multi mode
			// toggles any tapped item.
			if (item.selected) {
				MediaPicker.selectSingleMedia(owner, position);
			}
		} else {
			MediaPicker.toggleMediaSelection(owner, position);
		}
	}
}
