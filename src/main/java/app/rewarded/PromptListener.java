/*
 * Handles the watch-ad prompt. Cancel dismisses it and finishes with "noThanks". Done reads the
 * presenter's shared state and picks one of four outcomes: show the ad if it is already loaded, or
 * wait behind the LOADING dialog while a load is running. With no load running, it reports
 * FAILED_LOADING when the network is connected and INTERNET otherwise.
 */
package app.rewarded;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.dialog.DialogPresenter;

/**
 * Callbacks for the prompt dialog
 */
public class PromptListener implements DialogPresenter.DialogListener {

    public final RemoveWatermarkPresenter presenter;

    public PromptListener(RemoveWatermarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        presenter.promptDialog.dismiss();
        Intent output = new Intent();
        output.putExtra("value", "noThanks");
        presenter.finishWithResult(output);
    }

    @Override
    public void onDone() {
        presenter.promptDialog.dismiss();

        if (presenter.rewardedAd.isLoaded()) {
            RemoveWatermarkPresenter.showRewardedAd(presenter);
        } else {
            if (presenter.adLoading) {
                RemoveWatermarkPresenter.showDialog(presenter, RemoveWatermarkPresenter.DialogState.LOADING);
                // Set after the dialog is shown. AdLoadListener reads and clears it when the
                // running load ends, then shows the ad or the failure message without another tap.
                presenter.pendingShow = true;
            } else {
                // A missing context counts as no connection
                Context context = presenter.contextRef.get();
                NetworkInfo activeNetwork = null;
                if (context != null) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    activeNetwork = cm.getActiveNetworkInfo();
                }
                boolean isConnected =
                        activeNetwork != null && activeNetwork.isConnected();

                if (isConnected) {
                    RemoveWatermarkPresenter.showDialog(presenter, RemoveWatermarkPresenter.DialogState.FAILED_LOADING);
                } else {
                    RemoveWatermarkPresenter.showDialog(presenter, RemoveWatermarkPresenter.DialogState.INTERNET);
                }
            }
        }
    }
}
