/*
 * Declares no members; MediaPickerPresenter implements it alongside PickerView.PickerListener.
 */
package app.mediapicker.ui;

public interface MediaPickerContract {}
