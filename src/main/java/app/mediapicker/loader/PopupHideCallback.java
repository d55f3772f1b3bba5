/*
 * Hides the picker's spinner popup whenever a select event arrives; the reported old position is
 * not used.
 */
package app.mediapicker.loader;

import app.image.list.MediaCallback;

public class PopupHideCallback implements MediaCallback.SelectListener {

	public final MediaPicker owner;

	public PopupHideCallback(MediaPicker mediaPicker) {
		owner = mediaPicker;
	}

	@Override
	public void onSelect(int oldPosition) {
		((MediaPickerLayout) owner.pickerView).hideSpinnerPopup();
	}
}
