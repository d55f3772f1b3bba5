// Stand-in for Google Mobile Ads' initialization status (see MobileAds).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
