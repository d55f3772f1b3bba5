/*
 * Reacts to a tap in the selected-items grid by hiding the spinner popup, finding the matching
 * media item in the main grid by its URI, and updating the picker's selection through that item's
 * id.
 */
package app.mediapicker.loader;

import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.model.MediaItem;

public class ItemIdClickListener implements MediaCallback.PositionListener {

	public final MediaPicker owner;

	public ItemIdClickListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onSelectionChanged(int id) {
		((MediaPickerLayout)owner.pickerView).hideSpinnerPopup();
		if (owner.selectedGrid != null) {
			MediaItem clickedItem = owner.selectedGrid.getItem(id);
            if (owner.mediaAdapter != null) {
                // Matching by URI maps the clicked entry to the main grid's own item and id; when
                // the shown folder has no item with that URI, nothing changes.
                MediaItem foundItem = owner.mediaAdapter.findItem(clickedItem.uri);
                if (foundItem != null) {
                    if (owner.selectionMode == ImageTextRecycler.SelectionMode.SINGLE) {
                        if(foundItem.selected) {
                            MediaPicker.selectSingleMedia(owner, foundItem.id);
                        }
                    } else {
                        MediaPicker.toggleMediaSelection(owner, foundItem.id);
                    }
                }
            }
		}
	}
}
