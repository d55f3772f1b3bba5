/*
 * On click, calls restoreSelection on the activity's presenter, which must be a MainPresenter for
 * the cast. Nothing happens while the presenter is null.
 */
package app.editor.controls;

import android.view.View;

import com.torrolin.lensflare.main.MainActivity;

public class PresenterClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PresenterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.presenter != null) {
            ((MainPresenter) activity.presenter).restoreSelection();
        }
    }
}
