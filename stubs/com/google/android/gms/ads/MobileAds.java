// Stand-in for Google Mobile Ads (play-services-ads is not served): an ad network with no fill.
// Nothing loads unless a test's own call to fillNextLoad() makes the next load succeed.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    static boolean fillNext;

    private MobileAds() {
    }

    /**
     * Calls the listener at once on the calling thread, unlike the SDK, which reports completion
     * asynchronously.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /** For tests only: the next ad load (interstitial or rewarded) fills. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    /** Used by the stand-in ad classes: whether this load fills; the flag is then spent. */
    public static boolean takeFill() {
        boolean fill = fillNext;
        fillNext = false;
        return fill;
    }
}
