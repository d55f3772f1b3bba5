/*
 * Forwards a done-button click to the presenter's onDone through the view's weak presenter
 * reference.
 */
package app.dialog;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {
    public final DialogView view;

    public DoneClickListener(DialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.get().onDone();
    }
}
