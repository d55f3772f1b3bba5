package app.mediapicker.loader;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public interface PickerView {

	void onBack();
	void onDone();
	View getView();

	/**
	 * Callbacks for list changes, checks, selection count and dismissal.
	 */
	interface PickerListener {
		void onMediaListChanged(ArrayList<Uri> uriList);
		void onMediaChecked(final Uri item, boolean isChecked);
		void onSelectionCountChanged(int count);
		void onDismissed();
	}
}
