/*
 * Routes done-button taps to the presenter's onPositive through the view's weak presenter
 * reference.
 */
package app.creation.dialog;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {

    public final GeneralDialogView dialogView;

    public DoneClickListener(GeneralDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View view) {
        dialogView.presenterRef.get().onPositive();
    }
}
