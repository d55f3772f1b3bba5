// Stand-in for Google Mobile Ads' banner (see MobileAds): a plain grey placeholder that no
// request fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    /**
     * Requests nothing, unlike the SDK, which loads and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
