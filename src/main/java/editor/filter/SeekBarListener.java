package editor.filter;

import android.view.View;
import android.widget.SeekBar;

import app.filter.FilterController;

/**
 * Routes seek bar events from the adjuster back into the presenter, which stores the value and
 * notifies the host listener.
 */
public class SeekBarListener implements FilterController.FilterListener {
    public final FilterWidgetPresenter presenter;

    public SeekBarListener(FilterWidgetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOkClick(int currentProgress, int id) {
        presenter.applyValue(id, currentProgress);
        if (presenter.layout != null) {
            ((FilterWidgetLayout) presenter.layout).setPanelMode(View.VISIBLE);
        }
    }

    @Override
    public void onCancelClick(int id, int oldProgress) {
        // Cancel writes back the progress held before editing, then returns to the item list the
        // same way OK does.
        presenter.applyValue(id, oldProgress);
        if (presenter.layout != null) {
            ((FilterWidgetLayout) presenter.layout).setPanelMode(View.VISIBLE);
        }
    }

    @Override
    public void onProgressUpdate(SeekBar seekBar, int progress, boolean fromUser, int id) {
        // Every progress tick is applied, so the host sees live changes while the thumb is
        // dragged.
        presenter.applyValue(id, progress);
    }

    @Override
    public void onStartDrag(SeekBar seekBar, int progress) {

    }

    @Override
    public void onStopDrag(SeekBar seekBar, int progress) {

    }
}
