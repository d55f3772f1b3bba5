/*
 * Declares the styling setters a picker view exposes for its background, header, count text and
 * selected panel, so callers can restyle it without knowing its child layout.
 */
package app.mediapicker.loader;

import android.graphics.Typeface;

public interface PickerStyle {

	void setBackgroundColor(int color);
	void setBackgroundResource(int res);

	void setHeaderBackgroundColor(int color);
	void setHeaderBackgroundResource(int res);
	void setHeaderTextAllCaps(boolean capitalize);
	void setHeaderTextColor(int color);
	void setHeaderTextFont(Typeface font);
	void setHeaderTextSize(int textSizeSP);

	void setNumberTextFont(Typeface font);

	void setSelectedBackgroundColor(int color);
	void setSelectedHeaderTextFont(Typeface font);
	void setSelectedPanelNumberTextColor(int color);

}
