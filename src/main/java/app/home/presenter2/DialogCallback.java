package app.home.presenter2;

import app.creation.dialog.GeneralDialogPresenterContract;

/**
 * Handles the storage dialog's buttons; only confirm reloads the home content, dismiss just closes
 * it.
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
        presenter.storageDialog.hide();
        presenter.homeViewRef.get().refreshContent();
    }

    @Override
    public void onNegative()
    {
        presenter.storageDialog.hide();
    }
}
