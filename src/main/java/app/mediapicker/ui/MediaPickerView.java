/*
 * Lists the display calls the presenter makes on its hosting activity.
 */
package app.mediapicker.ui;

import android.view.View;

public interface MediaPickerView {
	void hideProgress();

	void setDisplayMediaPickerView(View v);

	void showMessage(String message);

	void setToolbarColor(int color);

	void setStatusBarColor(int color);
}
