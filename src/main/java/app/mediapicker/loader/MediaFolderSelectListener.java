/*
 * Opens a folder chosen in the folder list. It configures the shared grid builder from the
 * picker's settings, builds the media grid into the images layout, and switches the view state to
 * showing media. It then restores the saved media sort choice in the popup and starts a background
 * load for that folder.
 */
package app.mediapicker.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.image.list.MediaCallback;
import app.mediapicker.R;

public class MediaFolderSelectListener implements MediaCallback.ToggleListener {

	public final MediaPicker owner;

	public MediaFolderSelectListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onToggle(int position) {
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
		if(owner.pickerView != null) {
			// The stored folder position is reused by the sort listener when the sort order
			// changes and this folder must be reloaded.
			owner.folderPosition = position;
			owner.mediaGridBuilder.selectionListener = owner.mediaGridSelectListener;
			owner.mediaGridBuilder.selectionChangedListener = owner.mediaGridSelectionListener;
			owner.mediaGridBuilder.selectionMode =
					owner.selectionMode;
			owner.mediaGridBuilder.scrollOnSelect = owner.showFolderLabel;
			// Only video folders get the overlay drawable, and it is set on the builder before
			// build so the new grid uses it.
			if(owner.mediaType == MediaPicker.MediaType.VIDEO) {
				Bitmap icon = BitmapFactory.decodeResource(owner.mRefContext.get().getResources(), R.drawable.overlay);
				owner.mediaGridBuilder.setOverlay(icon, -1, -1, RelativeLayout.CENTER_IN_PARENT, 0.5f);
			}
			owner.mediaAdapter = owner.mediaGridBuilder.build();
			((LinearLayout) ((MediaPickerLayout) owner.pickerView).findViewById(R.id.mediaPicker_images_layout)).addView(owner.mediaAdapter.getRootView());
			owner.viewState = MediaPicker.ViewState.SHOWING_MEDIA;
			owner.clearPopupSelection();
			owner.popupGrid.setSelected(owner.preferences.getInt("mediaSortingById", 0), true);
			owner.mediaTask = owner.new MediaLoadTask();
			owner.mediaTask.execute(position);

			//make sure item isn't in selection state
			owner.folderAdapter.deselect(position);
		}
	}
}
