// Stand-in for Google Mobile Ads' load error (see MobileAds): code 3 is "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
