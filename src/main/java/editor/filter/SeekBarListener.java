/*
 * Routes adjuster events into applyValue: slider moves and OK write the new progress, cancel
 * writes back the old one, and OK or cancel also swap the adjuster back for the list. Drag start
 * and stop do nothing.
 */
package editor.filter;

import android.view.View;
import android.widget.SeekBar;

import app.filter.FilterController;

public class SeekBarListener implements FilterController.FilterListener {
    public final FilterWidgetPresenter presenter;

    public SeekBarListener(FilterWidgetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOkClick(int currentProgress, int itemId) {
        presenter.applyValue(itemId, currentProgress);
        if (presenter.layout != null) {
            ((FilterWidgetLayout) presenter.layout).setListVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelClick(int itemId, int oldProgress) {
        // Writing oldProgress undoes the live updates made while dragging, and the parent is
        // notified once more with the restored value.
        presenter.applyValue(itemId, oldProgress);
        if (presenter.layout != null) {
            ((FilterWidgetLayout) presenter.layout).setListVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressUpdate(SeekBar seekBar, int progress, boolean fromUser, int itemId) {
        presenter.applyValue(itemId, progress);
    }

    @Override
    public void onStartDrag(SeekBar seekBar, int itemId) {

    }

    @Override
    public void onStopDrag(SeekBar seekBar, int itemId) {

    }
}
