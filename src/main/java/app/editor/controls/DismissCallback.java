package app.editor.controls;

import app.creation.dialog.GeneralDialogPresenterContract;

/**
 * Error dialog listener: either answer only hides the dialog; no other state changes.
 */
public class DismissCallback implements GeneralDialogPresenterContract.Listener {


    public final MainPresenter presenter;


    public DismissCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPositive() {
        presenter.errorDialog.hide();
    }

    @Override
    public void onNegative() {
        presenter.errorDialog.hide();
    }
}
