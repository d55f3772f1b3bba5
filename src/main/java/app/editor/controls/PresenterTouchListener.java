/*
 * Drives press-and-hold comparison in the editor. A finger down switches the preview presenter to
 * compare mode and shows the pressed icon. Lifting the finger or a cancelled gesture switches it
 * back and shows the normal icon. Nothing happens while the activity has no presenter.
 */
package app.editor.controls;

import android.view.MotionEvent;
import android.view.View;

import com.torrolin.lensflare.R;
import com.torrolin.lensflare.main.MainActivity;

public class PresenterTouchListener implements View.OnTouchListener {

    public final MainActivity activity;

    public PresenterTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.presenter != null) {
            MainPresenter presenter = (MainPresenter) activity.presenter;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                presenter.previewPresenter.setCompareMode(true);
                if (presenter.view.get() != null) {
                    presenter.view.get().setCompareIcon(R.drawable.compare_button_pressed);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                presenter.previewPresenter.setCompareMode(false);
                if (presenter.view.get() != null) {
                    presenter.view.get().setCompareIcon(R.drawable.compare_button_normal);
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the gesture with this view,
        // so the later UP or CANCEL arrives here.
        return true;
    }
}
