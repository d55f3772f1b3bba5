/*
 * View operations the presenter needs for the watermark subviews and root background.
 */
package app.preview;

import android.view.View;

public interface WatermarkView {
    View getWaterMarkImageView();

    View getWaterMarkTextView();

    void setRootLayoutBackgroundColor(int color);

    void setWaterMarkLayoutVisibility(int visibility);
}
