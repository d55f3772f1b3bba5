/*
 * Handles removal of an entry from the selected list by hiding the spinner popup and unselecting
 * that entry's URI in the picker.
 */
package app.mediapicker.loader;

import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class SelectionChangeListener implements MediaCallback.ItemUpdateListener {

	public final MediaPicker owner;

	public SelectionChangeListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onItemRemoved(int position, MediaItem changedItem) {
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
		// A URI held by the current grid is deselected through the grid. A URI not in the grid is
		// removed from selectedUris directly, and then the done button is refreshed.
		boolean isChecked = owner.mediaAdapter != null && owner.mediaAdapter.contains(changedItem.uri);
		if (isChecked) {
			owner.mediaAdapter.deselectUri(changedItem.uri);
		} else {
			if (owner.selectedUris.contains(changedItem.uri)) {
				owner.selectedUris.remove(changedItem.uri);
				owner.updateDoneButton();
			}
		}
	}
}
