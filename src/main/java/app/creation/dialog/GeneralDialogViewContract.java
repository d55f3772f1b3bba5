package app.creation.dialog;

import android.graphics.Typeface;

/**
 * Setters the presenter uses to style and fill the dialog. Left means the done/positive button and
 * right means the cancel/negative one. Text sizes are applied in sp and colors are ARGB ints.
 */
public interface GeneralDialogViewContract {

    /**
     * Set the background color of the done button
     */
    void setButtonBackgroundColor(int buttonBackgroundColor);

    /**
     * Set the text color of the positive and negative buttons
     */
    void setButtonTextColor(int buttonTextColor);

    /**
     * Set the text size of the positive and negative buttons
     */
    void setButtonTextSize(int buttonTextSize);

    /**
     * Set the background color of the cancel button
     */
     void setCancelBtnBackgroundColor(int cancelBtnBackground);

    /**
     * Set the text of the body/content description text view
     */
     void setDialogDescriptionText(String description);

    /**
     * Set the visibility of the done/positive button
     */
     void setDoneBtnVisibility(int visibility);

    /**
     * Set the background color of the dialog header
     */
     void setHeaderBackgroundColor(int headerBackgroundColor);

    /**
     * Set the text size of the dialog header
     */
     void setHeaderTextSize(int headerTextSize);

    /**
     * Set the text of the left button
     */
     void setLeftBtnText(String leftBtnText);

    /**
     * Set the text of the right button
     */
     void setRightBtnText(String rightBtnText);

    /**
     * Set the font face of the body/content description text view
     */
     void setTextFontFace(Typeface customFontFace);

    /**
     * Set the text size of the body/content description text view
     */
     void setTextSize(int textSize);

    /**
     * Set the title text of the dialog
     */
     void setTitleText(String titleText);

    /**
     * Set the text color of the dialog title
     */
     void setTitleTextColor(int titleTextColor);

    /**
     * Set the font face of the dialog title
     */
     void setTitleTextFontFace(Typeface customFontFace);

    /**
     * Set the background color of the dialog
     */
     void setViewBackgroundColor(int viewBackgroundColor);

}
