/*
 * Styling setters for one item view. They cover its size, margin, padding and background, the
 * image scale type, the check button's gravity, bitmap and tints, the checked and unchecked
 * images, the extra image, and the label's font, colour, size, gravity and capitalisation.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public interface ViewStyler {
    void setViewDimensionHeight(final int v);

    void setViewDimensionWidth(final int v);

    void setViewMargin(final int v);

    void setViewPadding(final int v);

    void setViewBackgroundDrawable(GradientDrawable drawable);

    void setImageScaleType(ImageView.ScaleType type);

    void setViewButtonGravity(int gravity);

    void setViewButtonBitmap(final Bitmap v);

    void setViewButtonColorFilter(int v);

    void setCheckedImage(int i);

    void setUnCheckedImage(int i);

    void setCheckedImageColorFilter(int i);

    void setUnCheckedImageColorFilter(int i);

    void setTextFont(Typeface typeface);

    void setTextColor(int color);

    void setTextSize(int size);

    void setTextViewGravity(int gravity);

    void setTextAllCaps(boolean b);

    void setExtraImageGravity(int i);

    void setExtraImageColorFilter(int i);
}
