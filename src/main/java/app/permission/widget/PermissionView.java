/*
 * Contract for a view that shows one permission: its name and description text, each with
 * typeface, pixel size and color, plus an image by drawable resource id and a background color.
 */
package app.permission.widget;

import android.graphics.Typeface;

public interface PermissionView {
    void setPermissionDescription(String description);

    void setPermissionName(String permissionName);

    void setPermissionNameTypeFace(Typeface tf);

    void setPermissionNameTextSize(int px);

    void setPermissionNameTextColor(int color);

    void setPermissionDescriptionTypeFace(Typeface tf);

    void setPermissionDescriptionTextSize(int px);

    void setPermissionDescriptionTextColor(int color);

    void setDrawableImageResId(int resId);

    void setBackgroundColor(int color);
}
