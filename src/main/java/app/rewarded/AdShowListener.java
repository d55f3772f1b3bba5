/*
 * Turns rewarded-ad playback events into the activity's result through presenter.finishWithResult,
 * which sets RESULT_OK and finishes the activity. Earning the reward returns value "watchAds" plus
 * the presenter's from tag, and closing the ad returns "noThanks". Opening and show failures are
 * ignored here, so neither of them finishes the activity.
 */
package app.rewarded;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * Callbacks for when ad is to be shown
 */
public class AdShowListener extends RewardedAdCallback {

    public final RemoveWatermarkPresenter presenter;

    public AdShowListener(RemoveWatermarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRewardedAdClosed() {
        Intent output = new Intent();
        output.putExtra("value", "noThanks");
        presenter.finishWithResult(output);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Intent output = new Intent();
        output.putExtra("value", "watchAds");
        output.putExtra("from", presenter.from);
        presenter.finishWithResult(output);

    }

    @Override
    public void onRewardedAdOpened() {
        //no-op
    }

    @Override
    public void onRewardedAdFailedToShow(AdError adError) {
        //no-op
    }

}
