/*
 * Handles the status dialog's buttons: cancel dismisses it and finishes the activity with value
 * "noThanks", while done only dismisses it and leaves the user on the screen.
 */
package app.rewarded;

import android.content.Intent;

import app.dialog.DialogPresenter;

public class LoadingDialogListener implements DialogPresenter.DialogListener {

    public final RemoveWatermarkPresenter presenter;

    public LoadingDialogListener(RemoveWatermarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        presenter.loadingDialog.dismiss();
        Intent output = new Intent();
        output.putExtra("value", "noThanks");
        presenter.finishWithResult(output);
    }

    @Override
    public void onDone() {
        presenter.loadingDialog.dismiss();
    }
}
