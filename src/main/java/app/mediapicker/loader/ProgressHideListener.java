/*
 * Hides the picker's spinner popup on any toggle event; the toggled index is not used.
 */
package app.mediapicker.loader;

import app.image.list.MediaCallback;

public class ProgressHideListener implements MediaCallback.ToggleListener {

	public final MediaPicker owner;

	public ProgressHideListener(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onToggle(int i)
	{
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
	}
}
