/*
 * Declares the setters a share-image screen exposes for its background, bottom bar, share and
 * rate-us icons and texts, text styling, and whether the help-and-feedback row is shown.
 */
package share.image;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public interface ShareImageContract {
    void setViewBackgroundColor(@ColorInt int color);
    void setShareImageBottomParentLayoutColor(@ColorInt int color);
    void setShareImageBottomParentLayoutDrawable(@DrawableRes int drawable);
    void setShareImageResId(@DrawableRes int res);
    void setRateUsResId(@DrawableRes int res);
    void setShareImageText(String text);
    void setRateUsText(String text);
    void setTextColor(@ColorInt int color);
    void setTextSize(int size);
    void setFeedBackViewVisibility(int visibility);
}
