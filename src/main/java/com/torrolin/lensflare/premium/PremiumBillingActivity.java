/*
 * Shows a premium offer screen listing three features and, unless opened in NoDialog mode,
 * preloads a rewarded video ad. The caller names its mode through the fromActivity extra, which
 * becomes the presenter's from value when it is not blank. The premium presenter supplies the view
 * added to the container. AdLoadListener receives the ad load result with adLoading already set.
 * Back handling and teardown branch on the same NoDialog test.
 */
package com.torrolin.lensflare.premium;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.rewarded.AdLoadListener;
import app.rewarded.RemoveWatermarkContract;
import app.rewarded.RemoveWatermarkPresenter;
import app.rewarded.RemoveWatermarkView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.torrolin.lensflare.R;

import java.util.ArrayList;

public class PremiumBillingActivity extends Activity implements RemoveWatermarkView {

    public RemoveWatermarkContract presenter = null;

    @Override
    public void onBackPressed() {
        RemoveWatermarkPresenter watermarkPresenter = (RemoveWatermarkPresenter) presenter;
        // In NoDialog mode back finishes with a null result. Otherwise, a press while the premium
        // view is visible hides it and shows the watch-ad dialog, and a press while it is hidden
        // finishes with value set to noThanks.
        if (!watermarkPresenter.from.equals("NoDialog")) {
            if (watermarkPresenter.viewRef.get() != null
                    && watermarkPresenter.viewRef.get().getViewVisibility() == View.VISIBLE) {
                watermarkPresenter.viewRef.get().setViewVisibility(View.GONE);
                watermarkPresenter.showWatchAdDialog();
            } else {
                Intent intent = new Intent();
                intent.putExtra("value", "noThanks");
                watermarkPresenter.finishWithResult(intent);
            }
        } else
            watermarkPresenter.finishWithResult(null);
    }

    @Override
    public void showPremiumView(View premiumView) {
        ((RelativeLayout) findViewById(R.id.premiumViewContainer)).addView(premiumView);
    }

    @Override
    public void setViewVisibility(int visibility) {
        findViewById(R.id.premiumViewContainer).setVisibility(visibility);
    }

    @Override
    public int getViewVisibility() {
        return findViewById(R.id.premiumViewContainer).getVisibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        // Portrait is forced only below Android O.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing or blank fromActivity extra leaves params.from at whatever Params sets it to.
        String fromActivity = null;
        if(getIntent().getExtras() != null)
            fromActivity = getIntent().getStringExtra("fromActivity");

        RemoveWatermarkPresenter.Params params = new RemoveWatermarkPresenter.Params(this,this);

        if(fromActivity != null && !fromActivity.trim().isEmpty())
            params.from = fromActivity;

        presenter = new RemoveWatermarkPresenter(params,null);
        RemoveWatermarkPresenter watermarkPresenter = (RemoveWatermarkPresenter) presenter;
        // Everything here needs the context; if contextRef yields null, no features, view or ad
        // are set up.
        if (watermarkPresenter.contextRef.get() != null) {
            ArrayList<String> features = new ArrayList<>();
            features.add(watermarkPresenter.contextRef.get().getResources().getString(R.string.feature_one));
            features.add(watermarkPresenter.contextRef.get().getResources().getString(R.string.feature_two));
            features.add(watermarkPresenter.contextRef.get().getResources().getString(R.string.feature_three));
            watermarkPresenter.premiumPresenter.showFeatures(features);
            if (watermarkPresenter.viewRef.get() != null)
                watermarkPresenter.viewRef.get().showPremiumView(watermarkPresenter.premiumPresenter.getView());
            // preload the rewarded video unless no dialog is wanted
            if (!watermarkPresenter.from.equals("NoDialog")) {
                watermarkPresenter.rewardedAd = new RewardedAd(watermarkPresenter.contextRef.get(),
                        watermarkPresenter.contextRef.get().getResources().getString(R.string.video_ad_unit_id));
                // Set before loadAd so the flag already reads true while the request is
                // outstanding and when the listener is called.
                watermarkPresenter.adLoading = true;
                AdLoadListener adLoadListener = new AdLoadListener(watermarkPresenter);
                watermarkPresenter.rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadListener);
            }
        }
    }

    public void initView(){
        setContentView(R.layout.activity_premium);
    }

    @Override
    public void onDestroy() {
        RemoveWatermarkPresenter watermarkPresenter = (RemoveWatermarkPresenter) presenter;
        watermarkPresenter.premiumPresenter.onDestroy();
        // The two dialogs are released only outside NoDialog mode, the same test that gates the ad
        // preload and the dialog path on back.
        if (!watermarkPresenter.from.equals("NoDialog")) {
            watermarkPresenter.promptDialog.onDestroy();
            watermarkPresenter.loadingDialog.onDestroy();
        }
        super.onDestroy();
    }

}
