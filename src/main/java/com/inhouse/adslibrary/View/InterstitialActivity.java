package com.inhouse.adslibrary.View;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.core.view.AdViewCallbacks;
import app.ads.view.InterstitialAd2;

import com.torrolin.lensflare.R;

/**
 * Shows one house interstitial from the last ad server response (InterstitialLoader.response),
 * full screen, and closes when the ad asks for a refresh.
 */
public class InterstitialActivity extends AppCompatActivity implements AdViewCallbacks {

    public InterstitialAd2 ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        getSupportActionBar().hide();
        InterstitialAd2.InterstitialConfig config =
                new InterstitialAd2.InterstitialConfig(this, this, getIntent().getStringExtra("dev_name"));
        config.width = ViewGroup.LayoutParams.MATCH_PARENT;
        config.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ad = new InterstitialAd2(config, null);
        ad.new FetchInterstitialTask().execute();
    }

    @Override
    public void addImageTextView(View textView) {
        ((FrameLayout) findViewById(R.id.interstitial_container)).addView(textView);
    }

    @Override
    public void refresh() {
        finish();
    }
}
