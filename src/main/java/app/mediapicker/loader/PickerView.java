/*
 * Declares the presenter calls made on back and done, plus a listener for media list changes,
 * selections, reaching the selection limit and dismissal.
 */
package app.mediapicker.loader;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public interface PickerView {

	void onBack();
	void onDone();
	View getView();

	interface PickerListener {
		void onMediaListChanged(ArrayList<Uri> uriList);
		void onMediaSelected(final Uri item, boolean isChecked);
		void onMaxSelectionReached(int position);
		void onDismissed();
	}
}
