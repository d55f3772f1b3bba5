/*
 * Lists the setters a presenter uses to restyle and refill the dialog view, and DialogView
 * implements each one by looking up a child of its inflated layout. Colors are ARGB ints,
 * DialogView applies sizes in sp, and setDoneBtnVisibility takes a View visibility constant.
 */
package app.dialog;

import android.graphics.Typeface;

public interface DialogContentView {
    void setDialogDescriptionText(String text);
    void setHeaderBackgroundColor(int color);
    void setViewBackgroundColor(int color);
    void setTitleText(String text);
    void setHeaderTextSize(int textSize);
    void setTextSize(int textSize);
    void setTextFontFace(Typeface face);
    void setTitleTextFontFace(Typeface face);
    void setTitleTextColor(int color);
    void setButtonBackgroundColor(int color);
    void setDoneBtnVisibility(int visibility);
    void setButtonTextSize(int textSize);
    void setCancelButtonText(String text);
    void setDoneButtonText(String text);
    void setButtonTextColor(int color);
    void setCancelBtnBackgroundColor(int color);
}
