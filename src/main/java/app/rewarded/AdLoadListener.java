/*
 * Reacts to the end of a rewarded ad load by clearing the presenter's adLoading flag. It acts
 * further only if the user already asked to watch while the load was running, which is what
 * pendingShow records. A successful load closes the loading dialog and shows the ad. A failed one
 * switches the loading dialog to the failure message.
 */
package app.rewarded;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Callbacks for Ad load
 */
public class AdLoadListener extends RewardedAdLoadCallback {

    public final RemoveWatermarkPresenter presenter;

    public AdLoadListener(RemoveWatermarkPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRewardedAdLoaded() {
        presenter.adLoading = false;
        if (presenter.pendingShow) {
            presenter.pendingShow = false;
            if(presenter.loadingDialog!=null){
                presenter.loadingDialog.dismiss();
            }

            if (presenter.rewardedAd.isLoaded()) {
                RemoveWatermarkPresenter.showRewardedAd(presenter);
            }
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
        presenter.adLoading = false;
        if (presenter.pendingShow) {
            presenter.pendingShow = false;
            RemoveWatermarkPresenter.showDialog(presenter, RemoveWatermarkPresenter.DialogState.FAILED_LOADING);
        }
    }
}
