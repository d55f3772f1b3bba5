/*
 * Setters through which Header styles the title and background, sets button margins and sets the
 * visibility of the done and help slots. HeaderLayout implements them.
 */
package app.header;

import android.graphics.Typeface;

public interface HeaderView {

    void setText(String title);

    void setTextColor(int titleTextColor);

    void setTextSize(int titleTextSize);

    void setViewBackgroundColor(int headerBackgroundColor);

    void setTextFontFace(Typeface titleFont);

    void setButtonMargin(int buttonMargin);

    void setDoneBtnVisibility(int doneBtnVisibility);

    void setHelpBtnVisibility(int helpBtnVisibility);
}
