/*
 * Screen operations that SharePresenter drives: loading or hiding the banner, inserting the share
 * panel, and going home.
 */
package app.share;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

public interface ShareView {
    void loadAd(AdRequest adRequest);

    void addShareView(View shareView);

    void setAdVisibility(int visibility);

    void goHome();
}
