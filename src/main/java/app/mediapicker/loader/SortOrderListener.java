/*
 * Applies a sort choice from the popup by marking the chosen entry. If the choice differs from the
 * stored one for the current view, it saves the choice and reloads that view in the background.
 */
package app.mediapicker.loader;

import app.image.list.MediaCallback;

public class SortOrderListener implements MediaCallback.ToggleListener {

	public final MediaPicker owner;

	public SortOrderListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onToggle(int id) {
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
		owner.clearPopupSelection();
		owner.popupGrid.setSelected(id, true);
		// Folders and media keep separate stored sort ids, and the media view is reloaded only
		// when folderPosition is set.
		if(owner.viewState == MediaPicker.ViewState.SHOWING_FOLDERS) {
			if (id != owner.preferences.getInt("folderSortingById", 0)) {
				//refresh album view
				owner.preferencesEditor.putInt("folderSortingById", id);
				owner.preferencesEditor.apply();
				((MediaPickerLayout)owner.pickerView).showLoading();
				// The items are cleared and the adapter is refreshed before the new task runs, so
				// the list stays empty while the re-sorted load runs.
				owner.folderItems.clear();
				owner.folderAdapter.refresh();
				owner.folderTask = owner.new FolderLoadTask();
				owner.folderTask.execute();
			}
		} else if(owner.folderPosition != null){
			if (id != owner.preferences.getInt("mediaSortingById", 0)) {
				//refresh media view
				owner.preferencesEditor.putInt("mediaSortingById", id);
				owner.preferencesEditor.apply();
				((MediaPickerLayout)owner.pickerView).showLoading();
				owner.mediaViewItems.clear();
				owner.mediaAdapter.refresh();
				owner.mediaTask = owner.new MediaLoadTask();
				owner.mediaTask.execute(owner.folderPosition);
			}
		}
	}

}
