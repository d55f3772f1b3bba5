/*
 * Switches the spinner popup layout between visible and gone each time the spinner button is
 * clicked.
 */
package app.mediapicker.loader;

import android.view.View;
import android.widget.LinearLayout;

import app.mediapicker.R;

public class SpinnerToggleListener implements View.OnClickListener {

	public final MediaPickerLayout layoutRef;

	public SpinnerToggleListener(MediaPickerLayout mediaPickerLayout) {
		layoutRef = mediaPickerLayout;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so a click in that
		// state shows the popup.
		if (((LinearLayout)layoutRef.findViewById(R.id.spinner_popup_layout)).getVisibility() == View.VISIBLE) {
			((LinearLayout)layoutRef.findViewById(R.id.spinner_popup_layout)).setVisibility(View.GONE);
		} else {
			((LinearLayout)layoutRef.findViewById(R.id.spinner_popup_layout)).setVisibility(View.VISIBLE);
		}
	}
}
