/*
 * Forwards a cancel-button click to the dialog's presenter, read from the view's weak reference,
 * and does nothing once that presenter has been collected.
 */
package app.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final DialogView view;

    public CancelClickListener(DialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        DialogPresenter presenter = view.presenter.get();
        if(presenter != null) presenter.onCancel();
    }
}
