// Stand-in for Google Mobile Ads' interstitial (see MobileAds): it loads only when a test has
// called MobileAds.fillNextLoad(), and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;
    public boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = MobileAds.takeFill();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing, unlike the SDK's full-screen ad; it only clears loaded.
     */
    public void show() {
        loaded = false;
    }
}
