package ads.core.view;

import android.graphics.Typeface;

/**
 * Customization of an ad view's header and background.
 */
public interface AdLayoutControls {

    /**
     * Change the background color of the ad library linear layout.
     * @param color    Color of the background.
     */
    void setViewBackgroundColor(int color);

    /**
     * Add a layout rule to the header text view, e.g. to align it.
     * @param gravity RelativeLayout rule to add.
     */
    void setHeaderTextGravity(int gravity);


    /**
     * Set the background resource of the header layout.
     * @param resourceId ID of the drawable resource.
     */
    void setHeaderBackgroundResource(int resourceId);

    /**
     * Set the background color of the header text view.
     * @param color Color of the background.
     */
    void setHeaderBackgroundColor(int color);

    /**
     * Set the visibility of the ad library linear layout and of this view. Valid values are View.VISIBLE, View.INVISIBLE or View.GONE
     * @param visibility new visibility
     */
    void setAdLibraryLinearLayoutVisibility(int visibility);

    /**
     * Change the text size of the header.
     * @param data size value to use
     */
    void setHeaderTextSizeInSp(int data);

    /**
     * Set a new color for the text of the Header
     * @param data A color value, not a resource identifier.
     */
    void setHeaderTextColor(int data);


    /**
     * Set the typeface of the header text.
     * @param data Typeface to use.
     */
    void setHeaderTypeFace(Typeface data);

    /**
     * Set the text of the header
     * @param data Text to display.
     */
    void setHeaderText(String data);
}
