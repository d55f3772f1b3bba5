/*
 * Inflates one permission row and styles its parts. Each getter finds the view afresh rather than
 * caching it. Text sizes here are raw pixels, unlike the dialog's sp sizes.
 */
package app.permission.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrolin.lensflare.R;

/**
 * One row of the permission dialog: an icon, the permission's name and its description.
 */
public class PermissionItemView extends LinearLayout implements PermissionView {

    public PermissionItemView(Context context) {
        super(context);
        // attachToRoot is true, so the row's icon and text views become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.permission_item_view, this, true);
    }

    /**
     * The cast assumes the layout's id is a TextView. A missing id yields null and the setters
     * below would throw.
     */
    public TextView name() {
        return (TextView) findViewById(R.id.permission_item_name_textView);
    }

    public TextView description() {
        return (TextView) findViewById(R.id.permission_item_description_textView);
    }

    @Override
    public void setPermissionDescription(String description) {
        description().setText(description);
    }

    @Override
    public void setPermissionName(String permissionName) {
        name().setText(permissionName);
    }

    @Override
    public void setPermissionNameTypeFace(Typeface tf) {
        name().setTypeface(tf);
    }

    @Override
    public void setPermissionNameTextSize(int px) {
        // COMPLEX_UNIT_PX applies the value as given, with no density or font scaling; 24 means 24
        // physical pixels on every screen.
        name().setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    public void setPermissionNameTextColor(int color) {
        name().setTextColor(color);
    }

    @Override
    public void setPermissionDescriptionTypeFace(Typeface tf) {
        description().setTypeface(tf);
    }

    @Override
    public void setPermissionDescriptionTextSize(int px) {
        // Uses the same pixel unit as the name, so a caller converting from sp must do it before
        // calling.
        description().setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    @Override
    public void setPermissionDescriptionTextColor(int color) {
        description().setTextColor(color);
    }

    /**
     * Takes a drawable resource id and loads it into the row's icon ImageView.
     */
    @Override
    public void setDrawableImageResId(int resId) {
        ((ImageView) findViewById(R.id.permission_item_icon_imageView)).setImageResource(resId);
    }
}
