/*
 * Host screen, which the presenter hides through setViewVisibility before prompting.
 */
package app.rewarded;

import android.view.View;

public interface RemoveWatermarkView {
    void setViewVisibility(int visibility);

    void showPremiumView(View premiumView);

    int getViewVisibility();
}
