/*
 * Forwards a click on the done text to the presenter's onDone, skipping the call once the weakly
 * held presenter is gone.
 */
package app.mediapicker.loader;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {

	public final MediaPickerLayout layoutRef;

	public DoneClickListener(MediaPickerLayout mediaPickerLayout) {
		layoutRef = mediaPickerLayout;
	}

	@Override
	public void onClick(View v) {
		if(layoutRef.presenterRef.get() != null)
		layoutRef.presenterRef.get().onDone();
	}
}
