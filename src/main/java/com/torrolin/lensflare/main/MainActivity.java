/*
 * Hosts the image editor. onCreate builds a MainPresenter from the image Uri in the launching
 * intent and places the presenter's header, preview, effect layer, effect panel and filter widget
 * views into containers of activity_main. It also fills in the dialog texts and builds the
 * tutorial. loadBaseImage posts work that measures the preview container, reads the picture's size
 * and EXIF rotation, loads a centred PreviewItem and starts the tutorial when the preference asks
 * for it. Premium state is checked again on resume and on purchase results to update the effect
 * panel and the watermark, and onDestroy drops the presenter's references to views and context.
 */
package com.torrolin.lensflare.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.creation.dialog.DialogContent;
import app.editor.controls.EditorContract;
import app.editor.controls.EditorToolbar;
import app.editor.controls.MainPresenter;
import app.editor.controls.PresenterClickListener;
import app.editor.controls.PresenterTouchListener;
import app.image.model.MediaItem;
import app.effect.core.ImageSizing;
import editor.filter.FilterWidgetIds;
import editor.filter.FilterWidgetLayout;
import editor.filter.FilterWidgetPresenter;
import editor.filter.Backgroundable;
import app.header.HeaderState;
import app.header.HeaderLayout;
import app.header.Header;
import app.header.HeaderView;
import app.effect.layer.EffectPresenter;
import app.toolkit.media.util.ImageUtils;
import app.preview.PreviewItem;
import app.preview.PreviewPresenter;
import app.resources.EffectPanelContract;
import app.resources.EffectPanelPresenter;
import app.tutorial.TutorialController;
import app.tutorial.model.Step;
import app.tutorial.model.StepAction;
import app.tutorial.view.TutorialOverlayView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.torrolin.lensflare.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Serves as both the presenter's callback and its EditorToolbar. Each show method appends a view
 * to a RelativeLayout of activity_main, and each visibility accessor looks up its container by id
 * on every call.
 */
public class MainActivity extends AppCompatActivity implements EditorContract.Callback, EditorToolbar {

    /**
     * Null until onCreate creates the MainPresenter. Lifecycle callbacks check it first, and the
     * code casts it to MainPresenter to reach its fields.
     */
    public EditorContract presenter;

    @Override
    public int getEffectPanelVisibility() {
        RelativeLayout effectPanelLayout = findViewById(R.id.rl_effect_panel);
        return effectPanelLayout.getVisibility();
    }

    @Override
    public void setEffectPanelVisibility(int visibility) {
        RelativeLayout effectPanelLayout = findViewById(R.id.rl_effect_panel);
        effectPanelLayout.setVisibility(visibility);
    }

    @Override
    public void setAddEffectVisibility(int visibility) {
        RelativeLayout addEffectLayout = findViewById(R.id.layout_add_effect);
        addEffectLayout.setVisibility(visibility);
    }

    @Override
    public int getFilterWidgetVisibility() {
        RelativeLayout editWidgetLayout = findViewById(R.id.rl_filter_widgets);
        return editWidgetLayout.getVisibility();
    }

    @Override
    public void setFilterWidgetVisibility(int visibility) {
        RelativeLayout editWidgetLayout = findViewById(R.id.rl_filter_widgets);
        editWidgetLayout.setVisibility(visibility);
    }

    @Override
    public void loadBaseImage() {
        final View layout = findViewById(R.id.rl_preview_image_effect);
        // post runs the work after layout, when getWidth and getHeight return the container's real
        // size instead of 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                MainPresenter mainPresenter = (MainPresenter) presenter;
                // The container's size becomes the output size that the picture is fitted into.
                mainPresenter.outputWidth = layout.getWidth();
                mainPresenter.outputHeight = layout.getHeight();
                Context context = mainPresenter.context.get();
                Uri imageUri = mainPresenter.baseImageUri;
                int[] imageSize = null;
                try {
                    // Reads the orientation so the size matches the displayed image
                    ExifInterface exif;
                    // From API 24 ExifInterface reads straight from the content stream. Older
                    // versions need a file path, and when there is no path the orientation falls
                    // back to 0.
                    if (Build.VERSION.SDK_INT >= 24) {
                        InputStream stream = context.getContentResolver().openInputStream(imageUri);
                        exif = new ExifInterface(stream);
                        stream.close();
                    } else {
                        String path = ImageUtils.getPath(imageUri, context);
                        if (path != null && !path.equals("")) {
                            exif = new ExifInterface(path);
                        } else {
                            exif = null;
                        }
                    }
                    String attribute = exif != null ? exif.getAttribute("Orientation") : null;
                    int orientation;
                    if (attribute != null) {
                        orientation = Integer.parseInt(attribute);
                    } else {
                        orientation = 0;
                    }
                    int rotation;
                    // These are EXIF orientation codes: 1 is upright, and 3, 6 and 8 mean turns of
                    // 180, 90 and 270 degrees. Any other or missing value counts as no turn.
                    if (orientation != 1) {
                        if (orientation == 3) {
                            rotation = 180;
                        } else if (orientation == 6) {
                            rotation = 90;
                        } else if (orientation == 8) {
                            rotation = 270;
                        } else {
                            rotation = 0;
                        }
                    } else {
                        rotation = 0;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
                    // inJustDecodeBounds fills only outWidth and outHeight without decoding any
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(boundsStream, null, options);
                    boundsStream.close();
                    // A quarter turn swaps the sides: a 4000x3000 file with orientation 6 gives
                    // {3000, 4000}, so later sizing uses the picture as it is displayed.
                    imageSize = rotation != 90 && rotation != 270 ? new int[]{options.outWidth, options.outHeight}
                            : new int[]{options.outHeight, options.outWidth};
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An unreadable picture has no size, and nothing is shown.
                if (imageSize == null) {
                    return;
                }
                // Passes the oriented size and the container size. Index 0 of the result is used
                // as the width and index 1 as the height.
                int[] fittedSize = ImageSizing.Fit.compute(imageSize[0], imageSize[1], mainPresenter.outputWidth, mainPresenter.outputHeight);
                int imageWidth = fittedSize[0];
                int imageHeight = fittedSize[1];
                // Keeps both dimensions even
                if (imageWidth % 2 != 0) {
                    imageWidth--;
                }
                if (imageHeight % 2 != 0) {
                    imageHeight--;
                }
                // The trimmed size is stored on the presenter next to outputWidth and
                // outputHeight.
                mainPresenter.maxWidth = imageWidth;
                mainPresenter.maxHeight = imageHeight;
                // Halving the even sizes gives an exact centre: a fitted 1081x721 is trimmed to
                // 1080x720, which gives a centre of 540, 360.
                int centerX = imageWidth / 2;
                int centerY = imageHeight / 2;
                PreviewItem previewItem = new PreviewItem();
                previewItem.viewId = 8022;
                previewItem.uri = mainPresenter.baseImageUri;
                previewItem.offsetX = centerX;
                previewItem.offsetY = centerY;
                // The item is positioned by its centre, and scaleX and scaleY hold the trimmed
                // width and height.
                previewItem.scaleX = imageWidth;
                previewItem.scaleY = imageHeight;
                mainPresenter.previewPresenter.loadItem(previewItem);
                // The same PreviewItem object is kept as currentSettings, so both fields refer to
                // one object.
                mainPresenter.currentSettings = previewItem;
                // A missing preference counts as true, so the tutorial starts whenever the flag is
                // absent or true.
                if (mainPresenter.sharedPref.getBoolean("NEED_TO_SHOW_TUTORIAL", true)) {
                    mainPresenter.tutorialController.start();
                }
            }
        });
     }

    @Override
    public void setCompareIcon(int resource) {
        findViewById(R.id.btn_compare).setBackgroundResource(resource);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setupViews calls setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupViews();
        // Hidden after the content view is set. This needs a theme with an action bar, because
        // getSupportActionBar() returns null otherwise.
        getSupportActionBar().hide();
        // Ads are initialized with an empty completion listener, so nothing here waits for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // The Uri comes from the launching intent; HomeActivity sets it to the first picked image.
        Uri uri = getIntent().getData();
        MainPresenter.PresenterConfig presenterConfig = new MainPresenter.PresenterConfig(this, uri, -1, -1, this, this, null);
        presenter = new MainPresenter(presenterConfig,null);
        MainPresenter mainPresenter = (MainPresenter)presenter;
        StepAction nextAction = StepAction.NEXT;
        StepAction clickAction = StepAction.CLICK;
        // Everything below, including the tutorial, is set up only while the presenter's view
        // reference resolves. Otherwise no presenter views are attached and no tutorial is built.
        if (mainPresenter.view.get() != null) {
            HeaderState headerConfig = new HeaderState();
            headerConfig.title = mainPresenter.context.get().getString(R.string.app_name);
            // The icons are given as resource names in strings, not as resource ids.
            headerConfig.doneIcon = "done";
            headerConfig.backIcon = "back";
            headerConfig.helpIcon = "tutorial_help";
            ((Header) mainPresenter.headerPresenter).update(headerConfig);
            mainPresenter.view.get().showHeaderView((View) ((Header) mainPresenter.headerPresenter).headerView);
            mainPresenter.view.get().showPreviewImageEffectView(mainPresenter.previewPresenter.getView());
            mainPresenter.view.get().showEffectLayerView((View) ((EffectPresenter) mainPresenter.effectPresenter).layerView);
            mainPresenter.view.get().showEffectPanelView((View) ((EffectPanelPresenter) mainPresenter.commonEffectPanel).panelLayout);
            EditorToolbar editorView = mainPresenter.view.get();
            FilterWidgetPresenter filterWidget = (FilterWidgetPresenter) mainPresenter.filterWidget;
            Backgroundable listHost = filterWidget.layout;
            // The filter widget is assembled before it is shown. The recycler's root view and the
            // adjuster view go into their slots inside the widget layout, found by
            // FilterWidgetIds, and only then is the whole layout added to rl_filter_widgets.
            View listView = filterWidget.recycler.getRootView();
            ((RelativeLayout) ((FilterWidgetLayout) listHost).findViewById(FilterWidgetIds.filterwidget_imageTextRecycler)).addView(listView);
            Backgroundable adjusterHost = filterWidget.layout;
            View adjusterView = filterWidget.adjuster.getView();
            ((RelativeLayout) ((FilterWidgetLayout) adjusterHost).findViewById(FilterWidgetIds.filterWidget_filterAdjuster)).addView(adjusterView);
            editorView.showFilterWidget((View) filterWidget.layout);
            // Three dialogs get their text here. The unsaved-work dialog is the one that
            // onBackPressed shows.
            DialogContent unsavedContent = new DialogContent();
            Resources resources = mainPresenter.context.get().getResources();
            unsavedContent.title = resources.getString(R.string.unsaved_work);
            unsavedContent.description = resources.getString(R.string.unsaved_work_msg);
            unsavedContent.leftButtonText = resources.getString(R.string.yes);
            unsavedContent.rightButtonText = resources.getString(R.string.no);
            mainPresenter.unsavedWorkDialog.setContent(unsavedContent);
            DialogContent errorContent = new DialogContent();
            errorContent.title = resources.getString(R.string.error);
            errorContent.description = resources.getString(R.string.memoryerror);
            errorContent.leftButtonText = resources.getString(R.string.ok);
            errorContent.rightButtonText = resources.getString(R.string.ok);
            mainPresenter.errorDialog.setContent(errorContent);
            DialogContent deleteContent = new DialogContent();
            deleteContent.title = resources.getString(R.string.delete);
            deleteContent.description = resources.getString(R.string.deleteEffectMessage);
            deleteContent.leftButtonText = resources.getString(R.string.yes);
            deleteContent.rightButtonText = resources.getString(R.string.no);
            mainPresenter.deleteDialog.setContent(deleteContent);
            // loadBaseImage only posts its work, so the tutorial built below is already in place when that
            // work checks the tutorial preference.
            mainPresenter.view.get().loadBaseImage();
            Context context = mainPresenter.context.get();
            // The builder collects style settings, and the controller is created from it before
            // any steps are attached.
            TutorialController.Builder builder = new TutorialController.Builder(context, mainPresenter, mainPresenter);
            builder.animation = AnimationUtils.loadAnimation(mainPresenter.context.get(), R.anim.shake);
            // The font is given as an asset file name, and the two backgrounds as drawable names.
            builder.fontPath = "text_light.ttf";
            builder.textSize = 20;
            builder.buttonTextSize = 12;
            builder.textColor = ContextCompat.getColor(mainPresenter.context.get(), R.color.colorWhite);
            builder.lineHeight = 1.0F;
            builder.textLayoutBackgroundDrawable = "tutorial_text_layout_bg";
            builder.backgroundDrawable = "control_button_bg";
            mainPresenter.tutorialController = new TutorialController(builder);
            // Steps are added in the order listed. The two steps with StepAction.NEXT get the
            // click-next prompt on a new line after their message; the others use
            // StepAction.CLICK.
            ArrayList<Step> steps = new ArrayList<>();
            Step baseImageStep = new Step("BASEIMAGE", clickAction, mainPresenter.context.get().getString(R.string.tutorial_msg_baseimage));
            Step brightnessStep = new Step("BRIGHTNESS", clickAction, mainPresenter.context.get().getString(R.string.tutorial_msg_brightness));
            Step filterAdjusterStep = new Step("FILTERADJUSTER", nextAction,
                    mainPresenter.context.get().getString(R.string.tutorial_msg_filter_adjuster) + "\n"
                    + mainPresenter.context.get().getString(R.string.tutorial_click_next));
            Step addEffectsStep = new Step("ADDEFFECTS", clickAction, mainPresenter.context.get().getString(R.string.tutorial_msg_add_effect));
            Step firstEffectStep = new Step("FIRSTEFFECT", clickAction,
                    mainPresenter.context.get().getString(R.string.tutorial_msg_select_effect));
            Step enhanceEffectStep = new Step("ENHANCEEFFECT", clickAction,
                    mainPresenter.context.get().getString(R.string.tutorial_msg_enhance_click));
            Step filterWidgetEnhanceStep = new Step("FILTERWIDGETENHANCE", nextAction,
                    mainPresenter.context.get().getString(R.string.tutorial_msg_effect_features) + "\n"
                    + mainPresenter.context.get().getString(R.string.tutorial_click_next));
            steps.add(baseImageStep);
            steps.add(brightnessStep);
            steps.add(filterAdjusterStep);
            steps.add(addEffectsStep);
            steps.add(firstEffectStep);
            steps.add(enhanceEffectStep);
            steps.add(filterWidgetEnhanceStep);
            // The restart step is kept outside the list as finalStep, with the DONE action and the
            // done prompt appended.
            Step restartStep = new Step("RESTART_TUTORIAL", StepAction.DONE,
                    mainPresenter.context.get().getString(R.string.tutorial_msg_help) + "\n"
                    + mainPresenter.context.get().getString(R.string.tutorial_click_done));
            TutorialController tutorial = mainPresenter.tutorialController;
            tutorial.steps = steps;
            tutorial.finalStep = restartStep;
            // The overlay is created last, from the controller's own context and style, once steps
            // and finalStep are in place.
            tutorial.overlay = new TutorialOverlayView(tutorial.context, tutorial, tutorial.style);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null)
        {
            MainPresenter mainPresenter = (MainPresenter)presenter;
            Header header = (Header) mainPresenter.headerPresenter;
            // The header's context and listener are cleared only while that context still
            // resolves.
            if (header.context.get() != null) {
                header.context = null;
                header.listener = null;
            }
            // The header layout's own context is cleared too, and then the header's link to its
            // view.
            HeaderView headerView = header.headerView;
            if (headerView != null) {
                HeaderLayout headerLayout = (HeaderLayout) headerView;
                if (headerLayout.context.get() != null) {
                    headerLayout.context = null;
                }
                header.headerView = null;
            }
            // The preview gets its onDestroy call before its reference is dropped below. After
            // that the field is null, and the null checks in onPause and onResume skip it.
            mainPresenter.previewPresenter.onDestroy();
            // The filter widget's fields are cleared through a local variable, because
            // mainPresenter.filterWidget itself is set to null a few lines later.
            FilterWidgetPresenter filterWidget = (FilterWidgetPresenter) mainPresenter.filterWidget;
            filterWidget.layout = null;
            filterWidget.actionListener = null;
            filterWidget.seekBarListener = null;
            filterWidget.recycler = null;
            filterWidget.adjuster = null;
            // After these assignments the presenter no longer refers to its sub-presenters, the
            // unsaved-work dialog, the context, the view or the current settings.
            mainPresenter.headerPresenter = null;
            mainPresenter.previewPresenter = null;
            mainPresenter.effectPresenter = null;
            mainPresenter.commonEffectPanel = null;
            mainPresenter.filterWidget = null;
            mainPresenter.unsavedWorkDialog = null;
            mainPresenter.context = null;
            mainPresenter.view = null;
            mainPresenter.currentSettings = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null)
        {
            // Checked for null because onDestroy sets this field to null.
            PreviewPresenter preview = ((MainPresenter)presenter).previewPresenter;
            if (preview != null) {
                preview.onPause();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null)
        {
            MainPresenter mainPresenter = (MainPresenter)presenter;
            // Only successful results with request code 12589 or 19852 are handled, and both check
            // premium status again.
            if (resultCode == RESULT_OK && (requestCode == 12589 || requestCode == 19852)) {
                boolean premium = mainPresenter.isPremiumUser();
                // Stored on the presenter, so later calls see the fresh value.
                mainPresenter.isSubscribed = premium;
                if (premium) {
                    EffectPanelContract effectPanel = mainPresenter.commonEffectPanel;
                    if (effectPanel != null) {
                        ((EffectPanelPresenter) effectPanel).setPremium(premium);
                    }
                    PreviewPresenter preview = mainPresenter.previewPresenter;
                    if (preview != null) {
                        // isSubscribed was just set to true, so the watermark call receives true.
                        preview.hideWatermark(mainPresenter.isSubscribed);
                    }
                    if (requestCode == 19852) {
                        // Applies the effect that was chosen before the purchase
                        MediaItem pendingEffect = mainPresenter.pendingEffect;
                        // The pending effect runs only when both the effect and its subtype are
                        // set. The panel marks it selected first, then onEffectClicked receives
                        // the same effect and subtype.
                        if (pendingEffect != null && mainPresenter.pendingSubType != null) {
                            EffectPanelContract panel = mainPresenter.commonEffectPanel;
                            if (panel != null) {
                                ((EffectPanelPresenter) panel).selectEffect(pendingEffect);
                            }
                            mainPresenter.onEffectClicked(mainPresenter.pendingEffect, mainPresenter.pendingSubType);
                        }
                    }
                } else {
                    Log.i("PremiumNotPurchased", "you don't have purchased premium");
                    // Without premium the watermark call first receives false; for request code
                    // 12589 the result extras can then change that.
                    mainPresenter.previewPresenter.hideWatermark(false);
                    if (requestCode == 12589) {
                        Bundle extras = data.getExtras();
                        String value = extras.getString("value");
                        String from = extras.getString("from");
                        // Only a "value" of "watchAds" changes anything here. With "from" equal to
                        // "Watermark" the call receives true; otherwise it receives false again.
                        if (value.equals("watchAds")) {
                            if (from.equals("Watermark")) {
                                mainPresenter.previewPresenter.hideWatermark(true);
                            } else {
                                mainPresenter.previewPresenter.hideWatermark(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null)
        {
            MainPresenter mainPresenter = (MainPresenter)presenter;
            // Checked on every resume. A true result updates the panel and the watermark, while a
            // false result only logs and changes neither.
            boolean premium = mainPresenter.isPremiumUser();
            mainPresenter.isSubscribed = premium;
            if (premium) {
                EffectPanelContract effectPanel = mainPresenter.commonEffectPanel;
                if (effectPanel != null) {
                    ((EffectPanelPresenter) effectPanel).setPremium(premium);
                }
                PreviewPresenter previewPresenter = mainPresenter.previewPresenter;
                if (previewPresenter != null) {
                    previewPresenter.hideWatermark(mainPresenter.isSubscribed);
                }
            } else {
                Log.i("PremiumNotPurchased", "you don't have purchased premium");
            }
            // The preview resumes after the premium state has been applied.
            PreviewPresenter preview = mainPresenter.previewPresenter;
            if (preview != null) {
                preview.onResume();
            }
        }
    }

    public void setupViews() {
        // Sets only the layout and two listeners; the presenter's views are added later in
        // onCreate.
        setContentView(R.layout.activity_main);
        findViewById(R.id.cancel_add_effect).setOnClickListener(new PresenterClickListener(this));
        // The compare button takes a touch listener rather than a click listener, and both
        // listeners receive this activity.
        findViewById(R.id.btn_compare).setOnTouchListener(new PresenterTouchListener(this));
    }

    @Override
    public void showFilterWidget(View view) {
        RelativeLayout filterWidgetLayout = findViewById(R.id.rl_filter_widgets);
        filterWidgetLayout.addView(view);
    }

    @Override
    public void onBackPressed() {
        // With a presenter, back only shows the unsaved-work dialog; super.onBackPressed runs only
        // when there is no presenter.
        if(presenter != null)
        {
            ((MainPresenter)presenter).unsavedWorkDialog.show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void showEffectLayerView(View view) {
        RelativeLayout effectLayer = findViewById(R.id.rl_effect_layers);
        effectLayer.addView(view);
    }

    @Override
    public void showEffectPanelView(View view) {
        RelativeLayout effectPanel = findViewById(R.id.rl_effect_panel);
        effectPanel.addView(view);
    }

    @Override
    public void showPreviewImageEffectView(View view) {
        RelativeLayout previewLayout = findViewById(R.id.rl_preview_image_effect);
        previewLayout.addView(view);
    }

    @Override
    public void showHeaderView(View v) {
        RelativeLayout header = findViewById(R.id.rl_header);
        header.addView(v);
    }
}
