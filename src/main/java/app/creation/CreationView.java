package app.creation;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

/**
 * Implemented by the creations screen. At construction the presenter calls either loadAd or
 * setAdVisibility(View.GONE), depending on the subscription.
 */
public interface CreationView {
    void addHeaderView(View view);
    void addRecyclerview(View view);
    void loadAd(AdRequest request);
    void setAdVisibility(int visibility);
    void showEmptyText();
    void onBackPressed();
}
