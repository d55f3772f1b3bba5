/*
 * Closes the "no purchase found" dialog from either button. Both callbacks dismiss the presenter's
 * current dialog, so that field must be set before the dialog can report.
 */
package app.premium.ui;

import app.dialog.DialogPresenter;

/**
 * Either button of the "no purchase found" dialog closes it.
 */
public class PremiumDialogListener implements DialogPresenter.DialogListener {

    public final PremiumPresenterImpl presenter;

    public PremiumDialogListener(PremiumPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        // Reads presenter.dialog at click time, so whichever dialog is stored then is the one
        // dismissed.
        presenter.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        presenter.dialog.dismiss();
    }
}
