/*
 * Shows the share screen for a finished image, with a banner ad slot. onCreate starts the Mobile
 * Ads SDK and builds a SharePresenter bound to this activity. It then fills a ShareImageData with
 * localized texts, icon keys and the presenter's share URI, which the presenter's share view
 * renders. When a result arrives for request code 2299, the activity records in preferences that
 * feedback was given and tells the share view.
 */
package com.torrolin.lensflare.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.share.AdInitListener;
import app.share.SharePresenter;
import app.share.ShareContract;
import app.share.ShareView;
import app.ui.share.ShareImageData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.torrolin.lensflare.R;

public class ShareActivity extends AppCompatActivity implements ShareView {

    public ShareContract presenter = null;

    @Override
    public void loadAd(AdRequest adRequest) {
        ((AdView) findViewById(R.id.adView)).loadAd(adRequest);
    }

    @Override
    public void addShareView(View view) {
        ((ConstraintLayout) findViewById(R.id.share_constraint)).addView(view);
    }

    @Override
    public void setAdVisibility(int visibility) {
        ((AdView) findViewById(R.id.adView)).setVisibility(visibility);
    }

    @Override
    public void goHome() {
        // The home action is handled exactly like a back press.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share);
        getSupportActionBar().hide();
        // Mobile Ads is initialized with an AdInitListener for this activity before the presenter
        // is created.
        MobileAds.initialize(this, new AdInitListener(this));
        presenter = new SharePresenter(new SharePresenter.Params(this,this));
        SharePresenter sharePresenter = (SharePresenter) presenter;

        ShareImageData shareData = new ShareImageData();
        shareData.title = sharePresenter.contextRef.get().getString(R.string.share_image);
        shareData.homeIcon = "home";
        shareData.backIcon = "back";
        shareData.devName = sharePresenter.contextRef.get().getResources().getString(R.string.dev_name);
        // The image URI is copied only when the presenter has one; otherwise shareData.imageUri
        // keeps its default.
        Uri imageUri = sharePresenter.shareUri;
        if (imageUri != null && !imageUri.equals(""))
            shareData.imageUri = sharePresenter.shareUri;
        shareData.shareIcon = "share";
        shareData.moreAppsIcon = "more_apps";
        shareData.shareText = sharePresenter.contextRef.get().getResources().getString(R.string.share);
        shareData.moreAppsText = sharePresenter.contextRef.get().getResources().getString(R.string.moreApps);
        sharePresenter.shareView.setShareData(shareData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null) {
            SharePresenter sharePresenter = (SharePresenter) presenter;
            // returning from the feedback request: remember it was given
            if (requestCode == 2299) {
                sharePresenter.prefsEditor.putBoolean("feedBack", true);
                sharePresenter.prefsEditor.apply();
                sharePresenter.shareView.setFeedbackGiven(true);
            }
        }
    }
}
