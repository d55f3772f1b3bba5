/*
 * Builds a full-screen house interstitial on create and starts its fetch task; the ad then calls
 * back through AdViewCallbacks, adding its view to the container and later asking the activity to
 * close, which finishes it.
 */
package com.inhouse.adslibrary.View;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.core.view.AdViewCallbacks;
import app.ads.view.HouseInterstitialAd;

import com.torrolin.lensflare.R;

/**
 * Shows one house interstitial from the last ad server response (InterstitialLoader.response),
 * full screen, and closes when the ad asks for a refresh.
 */
public class InterstitialActivity extends AppCompatActivity implements AdViewCallbacks {

    public HouseInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        getSupportActionBar().hide();
        HouseInterstitialAd.InterstitialConfig config =
                new HouseInterstitialAd.InterstitialConfig(this, this, getIntent().getStringExtra("dev_name"));
        // MATCH_PARENT in both directions makes the ad fill the container instead of keeping a
        // fixed size.
        config.width = ViewGroup.LayoutParams.MATCH_PARENT;
        config.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ad = new HouseInterstitialAd(config, null);
        // The fetch task is an inner class of the ad, so it is created through the ad instance,
        // after the config above is complete.
        ad.new FetchInterstitialTask().execute();
    }

    @Override
    public void addImageTextView(View view) {
        ((FrameLayout) findViewById(R.id.interstitial_container)).addView(view);
    }

    @Override
    public void close() {
        finish();
    }
}
