/*
 * Forwards clicks on the watermark frame to the layout's presenter, doing nothing once the weakly
 * held presenter is gone.
 */
package app.preview;

import android.view.View;

public class WatermarkClickListener implements View.OnClickListener {

    public final PreviewLayout layout;

    public WatermarkClickListener(PreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        PreviewPresenter presenter = layout.presenterRef.get();
        if (presenter != null) {
            presenter.onWatermarkClicked();
        }
    }
}
