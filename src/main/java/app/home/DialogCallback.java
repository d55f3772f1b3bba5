package app.home;

import app.creation.dialog.GeneralDialogPresenterContract;

/**
 * Handles the exit dialog's buttons; confirm closes the home screen, dismiss just closes the
 * dialog.
 */
public class DialogCallback implements GeneralDialogPresenterContract.Listener
{
    public final HomePresenter presenter;

    public DialogCallback(HomePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onPositive()
    {
        presenter.exitDialog.hide();
        presenter.homeViewRef.get().exit();
    }

    @Override
    public void onNegative()
    {
        presenter.exitDialog.hide();
    }
}
