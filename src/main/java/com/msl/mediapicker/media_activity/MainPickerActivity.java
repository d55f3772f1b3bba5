/*
 * Hosts the media picker screen and acts as its view. onCreate reads the picker options from the
 * intent and builds the presenter, which then drives the screen through the view methods: it hands
 * over its picker view, which hides the progress bar, and sets colours and messages. A permission
 * result resumes loading only when everything was granted, and back presses go to the presenter's
 * loader while it has one.
 */
package com.msl.mediapicker.media_activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torrolin.lensflare.R;

import app.mediapicker.MediaPickerOptions;
import app.mediapicker.ui.MediaPickerPresenter;
import app.mediapicker.ui.MediaPickerView;

/**
 * Hosts the media picker. It is started with the extra "MediaPickerInfo" (MediaPickerOptions) and
 * answers RESULT_OK with the picked Uris under "imageUriList".
 */
public class MainPickerActivity extends AppCompatActivity implements MediaPickerView {

    /** Kept here: the picker holds its presenter only weakly. */
    public MediaPickerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_picker);
        getSupportActionBar().hide();
        MediaPickerOptions options = (MediaPickerOptions) getIntent().getSerializableExtra("MediaPickerInfo");
        presenter = new MediaPickerPresenter(new MediaPickerPresenter.PickerArgs(this, options));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1901 is handled; an empty result array, as when the request is interrupted,
        // does nothing.
        if (requestCode == 1901 && grantResults.length > 0) {
            for (int result : grantResults) {
                // A single denied permission stops here, so loading starts only when all were
                // granted.
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            presenter.startLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // While a loader exists the back press is given to it and the activity stays open.
        if (presenter.loader != null) presenter.loader.onBack();
        else super.onBackPressed();
    }

    @Override
    public void setDisplayMediaPickerView(View v) {
        // The picker view takes the spinner's place, so the progress bar is hidden before the view
        // is added.
        hideProgress();
        ((FrameLayout) findViewById(R.id.mainPicker_container)).addView(v);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.mainPicker_progressBar).setVisibility(View.GONE);
    }

    @Override
    public void setToolbarColor(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
