/*
 * Runs the home screen and serves as the HomeView that HomePresenter drives. setupViews builds the
 * presenter, fills in the exit dialog and wires four click targets, and the lifecycle and result
 * callbacks then work through the presenter's public fields. onPause takes the feature slider's
 * view away and onResume adds it back, so the slider is rebuilt each time the screen returns.
 * Subscription state is checked again on resume and after a result with request code 12589, so the
 * banner ad can be hidden. A picked image comes back through onActivityResult and is passed to
 * MainActivity as the intent data that its onCreate reads.
 */
package com.torrolin.lensflare.home.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.creation.dialog.DialogContent;
import app.home.listener.HomeView;
import app.home.listener.MediaPickerClickListener;
import app.home.listener.MyCreationClickListener;
import app.home.listener.PremiumClickListener;
import app.home.listener.PrivacyPolicyClickListener;
import app.home.HomePresenter;
import app.home.Presenter;
import app.resources.EffectDatabaseHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.main.MainActivity;

import java.util.ArrayList;

/**
 * Each HomeView method looks up its target view by id on every call, so these methods work only
 * after setupViews has set the content view.
 */
public class HomeActivity extends AppCompatActivity implements HomeView {

    /**
     * Declared as the Presenter interface but cast to HomePresenter wherever it is used. It stays
     * null until setupViews runs, which is why each callback checks it first.
     */
    public Presenter presenter;

    @Override
    public void setHeaderFont(Typeface font) {
        ((AppCompatTextView)findViewById(R.id.home_activity_header_text)).setTypeface(font);
    }

    /**
     * Takes one of the View visibility constants, for example View.GONE once a subscription is
     * found.
     */
    @Override
    public void setAdVisibility(final int visible) {
        ((AdView)findViewById(R.id.home_adView)).setVisibility(visible);
    }

    @Override
    public void setRecyclerView(final View recyclerview) {
        ((RelativeLayout)findViewById(R.id.home_recycler_rel_layout)).addView(recyclerview);
    }

    @Override
    public void loadAd(final AdRequest adRequest) {
        ((AdView)findViewById(R.id.home_adView)).loadAd(adRequest);
    }

    /**
     * Removes every child of the slider container, not just the slider view.
     */
    @Override
    public void removeRecyclerView() {
        ((RelativeLayout)findViewById(R.id.home_recycler_rel_layout)).removeAllViews();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips callbacks that arrive before setupViews has created the presenter.
        if(presenter != null) {
            final HomePresenter homePresenter = (HomePresenter)presenter;
            if (resultCode == RESULT_OK) {
                // Request code 33333 brings a list of image Uris under "imageUriList". Only the
                // first Uri is used, and only while the presenter's context reference still
                // resolves.
                if ((requestCode == 33333) && ( homePresenter.contextRef.get() != null)) {
                    final ArrayList<Uri>  imageUriList = data.getExtras().getParcelableArrayList("imageUriList");
                    if (imageUriList.size() > 0 && imageUriList.get(0) != null) {
                        final Intent launchMainActivity = new Intent( homePresenter.contextRef.get(), MainActivity.class);
                        // The Uri travels as the intent data, which MainActivity reads back with
                        // getIntent().getData() to build its presenter.
                        launchMainActivity.setData(imageUriList.get(0));
                        homePresenter.contextRef.get().startActivity(launchMainActivity );
                    }
                }
                if ((requestCode == 12589)) {
                    // The subscription is queried again instead of trusting the stored flag. The
                    // ad is only ever hidden here, never shown again.
                    homePresenter.subscribed = homePresenter.hasActiveSubscription();
                    if ( homePresenter.subscribed && homePresenter.homeViewRef.get()!=null)
                    {
                        homePresenter.homeViewRef.get().setAdVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a presenter, back opens the exit dialog instead of calling super, so back alone
        // never closes this screen.
        if(presenter != null)
        {
            ((HomePresenter)presenter).exitDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null)
        {
            HomePresenter homePresenter = (HomePresenter)presenter;
            // The slider is destroyed and its view removed on every pause, so onResume must set
            // the items and add the view again.
            homePresenter.featureSlider.onDestroy();
            homePresenter.homeViewRef.get().removeRecyclerView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if(presenter != null)
        {
            final HomePresenter homePresenter = (HomePresenter)presenter;
            if (requestCode == 922) {
                // Both storage permissions are checked again. Below API 23 the condition is false,
                // so the database branch runs.
                if (Build.VERSION.SDK_INT >= 23 && ( homePresenter.contextRef.get().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || homePresenter.contextRef.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    if (( homePresenter.permissionView != null)) {
                        if ( homePresenter.permissionShown) {
                            // The left button is made visible whether or not the view was shown
                            // before; the flag only records that it has been shown.
                            homePresenter.permissionView.setLeftButtonVisibility(View.VISIBLE);
                        }
                        else {
                            homePresenter.permissionView.setLeftButtonVisibility(View.VISIBLE);
                            homePresenter.permissionShown = true;
                        }
                        homePresenter.permissionView.show();
                    }
                }
                else {
                    // Once both permissions are granted, the helper's writable database is opened
                    // and closed at once, so that opening happens now rather than on first use.
                    final EffectDatabaseHelper effectDBHelper = new EffectDatabaseHelper( homePresenter.contextRef.get());
                    effectDBHelper.getWritableDatabase();
                    effectDBHelper.close();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null)
        {
            final HomePresenter homePresenter = (HomePresenter)presenter;
            // On API 23 and above the permission view is shown again on each resume while either
            // storage permission is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (( homePresenter.contextRef.get().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || homePresenter.contextRef.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    if ( homePresenter.permissionView != null) {
                        homePresenter.permissionView.show();
                    }
                }
            }
            // Read again on every resume, so a subscription bought elsewhere hides the ad. A false
            // result leaves the ad's visibility as it was.
            homePresenter.subscribed = homePresenter.hasActiveSubscription();
            if ( homePresenter.subscribed) {
                if ( homePresenter.homeViewRef.get() != null) {
                    homePresenter.homeViewRef.get().setAdVisibility(View.GONE);
                }
            }
            // The feature list is built once and kept on the presenter, so later resumes reuse it.
            if ( homePresenter.features == null) {
                homePresenter.features = homePresenter.buildFeatureList();
            }
            homePresenter.featureSlider.setItems( homePresenter.features);
             // The slider view is added again because onPause removed it; on the first show
             // setupViews has added one, which this one replaces.
             homePresenter.homeViewRef.get().removeRecyclerView();
             homePresenter.homeViewRef.get().setRecyclerView( homePresenter.featureSlider.getView());
        }
    }

    public void setupViews() {
        // The fullscreen flag is set before setContentView, so the first layout already has it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        // Needs a theme that supplies an action bar, because getSupportActionBar() returns null
        // otherwise.
        getSupportActionBar().hide();
        // This activity fills both of the first two positions of the arguments. The code below
        // uses the presenter's contextRef and homeViewRef as its context and view.
        presenter = new HomePresenter(new HomePresenter.HomePresenterArgs(this,this,null),null);
        HomePresenter homePresenter = (HomePresenter)presenter;
        // features is passed as it stands right after construction; onResume builds the list if it
        // is still null.
        homePresenter.featureSlider.setItems(homePresenter.features);
        homePresenter.homeViewRef.get().setRecyclerView(homePresenter.featureSlider.getView());
        DialogContent content = new DialogContent();
        content.title = homePresenter.contextRef.get().getString(R.string.exittitle);
        content.description = homePresenter.contextRef.get().getString(R.string.exitmessage);
        content.leftButtonText = homePresenter.contextRef.get().getString(R.string.yes);
        content.rightButtonText = homePresenter.contextRef.get().getString(R.string.no);
        // The exit dialog's text is set once here; onBackPressed only shows it.
        homePresenter.exitDialog.setContent(content);
        View selectMediaLayout = findViewById(R.id.select_image_layout);
        // Each listener receives this activity, so its click handling runs against this screen.
        selectMediaLayout.setOnClickListener(new MediaPickerClickListener(this));
        View myCreationLayout = findViewById(R.id.my_creation_layout);
        myCreationLayout.setOnClickListener(new MyCreationClickListener(this));
        View premiumButton = findViewById(R.id.home_activity_imageView_premium_background);
        premiumButton.setOnClickListener(new PremiumClickListener(this));
        View privacyPolicy = findViewById(R.id.home_activity_imageView_pp_background);
        privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
    }
}
