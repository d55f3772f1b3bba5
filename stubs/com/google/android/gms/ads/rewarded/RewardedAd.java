// Stand-in for Google Mobile Ads' rewarded ad (see MobileAds): a load fails with "no fill" unless
// a test has called MobileAds.fillNextLoad(). show() opens the ad and keeps the callback, through
// which the watcher's reward or close arrives.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    public final String adUnitId;
    public boolean loaded;
    public RewardedAdCallback showing;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = MobileAds.takeFill();
        if (loaded) callback.onRewardedAdLoaded();
        else callback.onRewardedAdFailedToLoad(new LoadAdError(3, "No fill."));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only onRewardedAdOpened fires here; unlike the SDK, no reward or close ever follows on its
     * own.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        showing = callback;
        callback.onRewardedAdOpened();
    }
}
