/*
 * Routes cancel-button taps to the presenter's onNegative, and does nothing once the presenter has
 * been collected.
 */
package app.creation.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {


    public final GeneralDialogView dialogView;

    public CancelClickListener(GeneralDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View view) {
        if(dialogView.presenterRef.get() != null) {
            dialogView.presenterRef.get().onNegative();
        }
    }
}
