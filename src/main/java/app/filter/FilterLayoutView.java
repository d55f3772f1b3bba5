/*
 * Styling and value operations the presenter applies to the filter layout, implemented by
 * FilterLayout through lookups of its inflated child views.
 */
package app.filter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface FilterLayoutView {
    void setSelectedDefaultSeekBarPositionViewColor(int color);
    void setTextColor(int color);
    void setTextSize(int size);
    void setFontFace(Typeface typeface);
    void setOkBtnVisibility(int visibility);
    void setSeekBarMaxValues(int seekBarMaxValues);
    void setSeekBarVisibility(int visibility);
    void setSeekBarThumbColor(int thumbColor);
    void setSeekBarProgressColor(int progressColor);
    void setSeekBarProgressGradientDrawable(Drawable gradientDrawable);
    /**
     * Besides setting progress, FilterLayout uses this call to trigger placement of the
     * default-value marker through the controller.
     */
    void setDefaultSeekBarValue(int value);
}
