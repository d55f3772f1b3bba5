/*
 * Lets presenter-side code style and fill the permission dialog without knowing view ids.
 * PermissionDialogLayout is the implementation shown.
 */
package app.permission.dialog;

import android.graphics.Typeface;

/**
 * View-side contract used by PermissionDialog. Text sizes are in sp, colors are ARGB ints and
 * visibility takes View.VISIBLE, INVISIBLE or GONE. The left button is the positive one.
 */
public interface PermissionDialogView {
    void setViewBackgroundColor(int color);
    void setButtonTextColor(int color);
    void setButtonTextSize(int textSize);
    void setButtonBackgroundColor(int color);
    void setButtonTextTypeFace(Typeface face);
    void setTextTypeFace(Typeface face);
    void setHeaderTextTypeFace(Typeface face);
    void setHeaderTextColor(int color);
    void setHeaderTextSize(int textSize);
    void setHeaderBackgroundColor(int color);
    void setTextColor(int color);
    void setTextSize(int textSize);
    void setNoteTextSize(int textSize);
    /**
     * Its signature matches View.setPadding, so an implementing View satisfies it without an
     * override. The values are pixels.
     */
    void setPadding(int left, int top, int right, int bottom);
    void setUnderlineViewOfHeaderBackgroundColor(int color);
    void setUnderlineViewOfHeaderBackgroundVisibility(int visibility);
    /**
     * Hiding the left button leaves only the negative action reachable.
     */
    void setLeftBtnVisibility(int visibility);
    void setHeaderText(String text);
    void setSubHeaderText(String text);
    void setNoteText(String text);
    void setRightBtnText(String text);
    void setLeftBtnText(String text);
    /**
     * Reports how many children the descriptive container holds, so a caller can tell whether rows
     * were already added.
     */
    int getViewCountOfDescriptiveLayout();
}
