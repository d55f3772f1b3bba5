package app.editor.controls;

import app.creation.dialog.GeneralDialogPresenterContract;

/**
 * Either answer only hides the middle toolbar; no other state changes.
 */
public class DismissCallback implements GeneralDialogPresenterContract.Listener {


    public final MainPresenter presenter;


    public DismissCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPositive() {
        presenter.toolsDialog.hide();
    }

    @Override
    public void onNegative() {
        presenter.toolsDialog.hide();
    }
}
