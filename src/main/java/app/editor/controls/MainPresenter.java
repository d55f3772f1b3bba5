/*
 * Drives an image editor screen that stacks effect layers over a base picture. The constructor
 * builds and wires the adjustment panel, header, preview, layer strip, effect browser and three
 * dialogs, and this class then receives their callbacks. Layer taps, effect picks and adjustment
 * changes meet in currentSettings, the preview item of the selected layer. That item is copied
 * into a FilterState for the adjustment panel, and onStateChanged writes changes back to it.
 * isEffectBrowserOpen, set by onAddLayerClicked, decides whether the next effect pick adds a new
 * layer or replaces the selected layer's image. onDone renders the preview, stores it as a PNG
 * among the device's pictures and opens the share screen with its Uri.
 */
package app.editor.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.billing.BillingImpl;
import app.creation.dialog.GeneralDialogPresenter;
import app.creation.dialog.GeneralDialogPresenterContract;
import editor.filter.AdjustmentType;
import editor.filter.FilterState;
import editor.filter.FilterWidgetContract;
import editor.filter.FilterWidgetPresenter;
import app.effect.core.EffectHost;
import app.effect.core.EffectLayer;
import app.effect.core.ImageSizing;
import app.effect.layer.EffectLayerContract;
import app.effect.layer.EffectLayerIds;
import app.effect.layer.EffectLayerView;
import app.effect.layer.EffectPresenter;
import app.effect.layer.EffectPresenterContract;
import app.header.Header;
import app.header.HeaderContract;
import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.model.MediaItem;
import app.preview.PreviewItem;
import app.preview.PreviewPresenter;
import app.preview.PreviewPresenterImpl;
import app.resources.EffectClickListener;
import app.resources.EffectPageListener;
import app.resources.EffectPanelContract;
import app.resources.EffectPanelIds;
import app.resources.EffectPanelLayout;
import app.resources.EffectPanelPresenter;
import app.resources.EffectPanelView;
import app.resources.FilterEffect;
import app.resources.ResourceIds;
import app.resources.SubTypeClickListener;
import app.resources.SubTypePageListener;
import app.resources.TypeClickListener;
import app.resources.TypePageListener;
import app.tutorial.TutorialAdapter;
import app.tutorial.TutorialController;
import app.tutorial.TutorialListener;
import ads.core.InterstitialLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.msl.imagetextmodule.utils.JniUtils;
import com.torrolin.lensflare.R;
import com.torrolin.lensflare.premium.PremiumBillingActivity;
import com.torrolin.lensflare.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * It passes itself to the builders of the adjustment panel, header, preview, layer strip, effect
 * panel and unsaved-work dialog, and implements their listener interfaces, so the overriding
 * methods below are the callbacks those widgets invoke. The state those callbacks share is
 * currentSettings, isEffectBrowserOpen and the visibility of the toolbar's panels.
 */
public class MainPresenter implements EditorContract,
        PreviewPresenter.PreviewCallback,
        EffectPresenterContract.Listener,
        EffectPanelContract.Callback,
        FilterWidgetContract.Listener,
        HeaderContract.HeaderListener,
        GeneralDialogPresenterContract.Listener, TutorialListener, TutorialAdapter {

    /**
     * Preview item of the layer being edited, or null until a layer or the base image is first
     * selected. onLayerClicked and onBaseLayerClicked fetch it from previewPresenter.getItem, and
     * onEffectClicked sets it to the item it creates. Its viewId is the layer id that every later
     * comparison uses.
     */
    public PreviewItem currentSettings;
    /**
     * The constructor leaves this null, so onHelp does nothing until it is assigned from outside.
     */
    public TutorialController tutorialController;
    /**
     * onLockedEffectClicked stores the locked effect and its subtype here before opening the
     * purchase screen, so both are still held after that screen returns.
     */
    public MediaItem pendingEffect = null;
    public String pendingSubType = null;
    /**
     * Defaults that the constructor replaces with the config values, which then size the preview.
     */
    public int outputWidth = 1080;
    public int outputHeight = 1200;
    /**
     * Bounding box for new layers: onEffectClicked fits each image into it and derives start
     * offsets from it, and onDone passes it to saveImage.
     */
    public int maxWidth = 540;
    public int maxHeight = 540;
    /**
     * True from onAddLayerClicked until the next layer add, layer tap or restoreSelection. While
     * it is true, onEffectClicked adds a new layer instead of swapping the selected layer's image.
     */
    public boolean isEffectBrowserOpen = false;
    /**
     * Read once in the constructor and never refreshed afterwards. It decides whether ads load,
     * whether the watermark starts hidden and whether paid effects are locked.
     */
    public boolean isSubscribed = false;
    /**
     * Written by onLayerDeleteClicked right before the delete dialog opens, so it names the layer
     * that dialog is about.
     */
    public int selectedLayerId = -1;
    public WeakReference<Context> context;
    /**
     * Every use in this class checks view.get() first, so once the toolbar is collected, the
     * callbacks that need it do nothing.
     */
    public WeakReference<EditorToolbar> view;
    /**
     * Private preferences, opened once from the context; markTutorialShown writes the tutorial
     * flag here.
     */
    public SharedPreferences sharedPref;
    /**
     * Created in the constructor before the dialogs and passed to the error and delete dialog
     * builders as their listeners.
     */
    public GeneralDialogPresenterContract.Listener deleteDialogListener;
    public GeneralDialogPresenterContract.Listener errorDialogListener;
    /**
     * Both ad objects are created only for non-subscribers and stay null otherwise.
     */
    public InterstitialLoader interstitialHelper;
    public InterstitialAd mInterstitialAd;
    /**
     * Uri of the picture bound to the base layer item.
     */
    public final Uri baseImageUri;
    public FilterWidgetContract filterWidget;
    public HeaderContract headerPresenter;
    public PreviewPresenter previewPresenter;
    public EffectPresenterContract effectPresenter;
    public EffectPanelContract commonEffectPanel;
    /**
     * Three dialogs sharing one style: unsavedWorkDialog opens from onBack, errorDialog after a
     * failed save, and deleteDialog from onLayerDeleteClicked.
     */
    public GeneralDialogPresenterContract unsavedWorkDialog;
    public GeneralDialogPresenterContract errorDialog;
    public GeneralDialogPresenterContract deleteDialog;

    /**
     * Builds every sub-presenter eagerly. context, view, listener and baseImageUri must be
     * non-null, or a RuntimeException is thrown. Context and view are held weakly, yet
     * context.get() is called throughout, so the caller must keep the context alive during
     * construction.
     */
    public MainPresenter(PresenterConfig presenterConfig, ShowcaseCallback showcaseCallback) {

        if (presenterConfig.context == null) {
            throw new RuntimeException("Context cannot be null");
        }
        if (presenterConfig.view == null) {
            throw new RuntimeException("MainViewInterface cannot be null");
        }
        if (presenterConfig.listener == null) {
            throw new RuntimeException("MainPresenterListener cannot be null");
        }
        if (presenterConfig.baseImageUri == null) {
            throw new RuntimeException("BaseImagePath cannot be null or empty");
        }

        this.context = new WeakReference<>(presenterConfig.context);
        this.view = new WeakReference<>(presenterConfig.view);
        // Needs the context to be reachable right after it is wrapped; the same holds for every
        // context.get() call below.
        sharedPref = context.get().getSharedPreferences(
                "LensFlarePref", Context.MODE_PRIVATE);
        // Built here so the error and delete dialog builders at the end of the constructor receive
        // them as listeners.
        deleteDialogListener = new ShowcaseCallback(this);
        errorDialogListener = new DismissCallback(this);
        // isPremiumUser reads the context field, so this call must come after that field is set.
        isSubscribed = isPremiumUser();

        // Without a subscription, both ad objects are created and asked to load. The
        // InterstitialLoader gets the package and developer name, and the InterstitialAd gets its
        // unit id from resources.
        if (!isSubscribed) {
            String devName = context.get().getResources().getString(R.string.dev_name);
            interstitialHelper = new InterstitialLoader(context.get(), context.get().getPackageName(), devName);
            interstitialHelper.load();
            mInterstitialAd = new InterstitialAd(context.get());
            mInterstitialAd.setAdUnitId(context.get().getString(R.string.interstitial_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // As a final field it is set exactly once; the base layer item below reads it.
        baseImageUri = presenterConfig.baseImageUri;

        // Copied before the preview options, which take these values as the preview size.
        this.outputWidth = presenterConfig.outputWidth;
        this.outputHeight = presenterConfig.outputHeight;

        // The adjustment panel gets this presenter, fixed sizes and resource colors. fontPath and
        // the icon names are asset names passed as they stand.
        FilterWidgetPresenter.Builder filterWidgetBuilder = new FilterWidgetPresenter.Builder(context.get(), this);
        filterWidgetBuilder.buttonHeight = 25;
        filterWidgetBuilder.buttonWidth = 25;
        filterWidgetBuilder.thumbColor = context.get().getResources().getColor(R.color.colorSecondary);
        filterWidgetBuilder.progressColor = context.get().getResources().getColor(R.color.colorSecondary);
        filterWidgetBuilder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        filterWidgetBuilder.selectedTextColor = context.get().getResources().getColor(R.color.colorWhite);
        filterWidgetBuilder.backgroundColor = context.get().getResources().getColor(R.color.colorBlack);
        filterWidgetBuilder.buttonTextColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        filterWidgetBuilder.fontPath = "text_light.ttf";
        filterWidgetBuilder.cancelIconName = "cross";
        filterWidgetBuilder.okIconName = "done";
        filterWidgetBuilder.buttonStrokeWidth = 5;
        filterWidgetBuilder.itemPadding = 0;
        filterWidgetBuilder.listMargin = 4;
        filterWidgetBuilder.itemAspectRatio = 4.5f;
        filterWidgetBuilder.markerColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        filterWidget = new FilterWidgetPresenter(filterWidgetBuilder, null);

        // Header with its done and help buttons shown, full parent width and height 50.
        Header.Builder headerPresenterBuilder = Header.newBuilder(context.get(), this);
        headerPresenterBuilder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        headerPresenterBuilder.textSize = 20;
        headerPresenterBuilder.buttonTextSize = 20;
        headerPresenterBuilder.buttonWidth = 20;
        headerPresenterBuilder.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headerPresenterBuilder.height = 50;
        headerPresenterBuilder.buttonColor = context.get().getResources().getColor(R.color.colorWhite);
        headerPresenterBuilder.backgroundColor = context.get().getResources().getColor(R.color.colorBlack);
        headerPresenterBuilder.margin = 5;
        headerPresenterBuilder.buttonStrokeColor = 10;
        headerPresenterBuilder.doneVisibility = View.VISIBLE;
        headerPresenterBuilder.helpVisibility = View.VISIBLE;
        headerPresenter = headerPresenterBuilder.build();

        // The preview is as large as the output size, and subscribers start without the watermark.
        PreviewPresenterImpl.Options previewOptions
                = new PreviewPresenterImpl.Options(context.get(), this, null);
        previewOptions.width = outputWidth;
        previewOptions.height = outputHeight;
        previewOptions.defaultBackgroundColor = context.get().getResources().getColor(R.color.colorBlack);
        previewOptions.hideWatermarkByDefault = isSubscribed;
        previewPresenter = new PreviewPresenterImpl(previewOptions, null);

        // Layer strip whose height comes from an integer resource and whose delete and adjust
        // icons come from names.
        EffectPresenter.Builder effectPresenterBuilder
                = new EffectPresenter.Builder(context.get(), this, null);
        effectPresenterBuilder.heightDimension = context.get().getResources().getInteger(R.integer.effect_layer_height);
        effectPresenterBuilder.backgroundColor = context.get().getResources().getColor(R.color.colorSecondary);
        effectPresenterBuilder.spacing = 3;
        effectPresenterBuilder.adjustIconName = "filter_setting";
        effectPresenterBuilder.deleteIconName = "close_1";
        EffectPresenter effectLayers = new EffectPresenter(effectPresenterBuilder, null);
        effectPresenter = effectLayers;

        // base image layer, layer list and add button
        MediaItem baseItem = new MediaItem(8022);
        // The base item carries id 8022, the same id that onHelp and restoreSelection pass to
        // onBaseLayerClicked. onEffectClicked compares currentSettings.viewId with it to tell the
        // base image from effect layers. It starts selected.
        effectLayers.baseLayer = baseItem;
        baseItem.id = 8022;
        baseItem.uri = baseImageUri;
        baseItem.selected = true;
        // The view is bound to its item before it is added to the base container of the strip
        // layout.
        effectLayers.baseView.bindItem(baseItem);
        EffectLayerContract baseLayout = effectLayers.layerView;
        View baseView = effectLayers.baseView.getView();
        ((RelativeLayout) ((EffectLayerView) baseLayout).findViewById(EffectLayerIds.effect_layer_base_rl)).addView(baseView);
        // The layer list starts empty; onEffectClicked and onDuplicate later append to it through
        // layerManager.addItem.
        ArrayList<MediaItem> layers = new ArrayList<>();
        effectLayers.layerManager.setItems(layers);
        EffectLayerContract listLayout = effectLayers.layerView;
        View listView = effectLayers.layerManager.getRootView();
        ((RelativeLayout) ((EffectLayerView) listLayout).findViewById(EffectLayerIds.effect_layer_rl)).addView(listView);
        // The add button is an item drawn from the plus drawable, with id 8024, placed in its own
        // container of the same layout.
        MediaItem addItem = new MediaItem(8024);
        addItem.id = 8024;
        addItem.drawableName = "plus";
        effectLayers.addView.bindItem(addItem);
        EffectLayerContract addLayout = effectLayers.layerView;
        View addView = effectLayers.addView.getView();
        ((RelativeLayout) ((EffectLayerView) addLayout).findViewById(EffectLayerIds.effect_layer_add_rl)).addView(addView);

        // premium mirrors isSubscribed and is read again below, when paid effects are marked.
        EffectPanelPresenter.Builder builder
                = new EffectPanelPresenter.Builder(context.get(), this, null);
        builder.backgroundColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        builder.selectedBackgroundColor = context.get().getResources().getColor(R.color.colorSecondary);
        builder.fontName = "text_light.ttf";
        builder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        builder.selectedTextColor = context.get().getResources().getColor(R.color.colorSecondary);
        builder.borderColor = context.get().getResources().getColor(R.color.colorSecondary);
        builder.borderWidth = 2;
        builder.showTypes = true;
        builder.showSubTypes = true;
        builder.premium = isSubscribed;
        builder.textSize = 12;
        builder.titleTextSize = 14;
        EffectPanelPresenter effectPanel = new EffectPanelPresenter(builder, null);
        commonEffectPanel = effectPanel;
        // All three rows share this horizontal orientation.
        ImageTextRecycler.Orientation orientation = ImageTextRecycler.Orientation.HORIZONTAL;
        // Every row needs the panel's context for strings, bitmaps and list builders, so no row is
        // built once that context has been collected.
        if (effectPanel.contextRef.get() != null) {
            // Listeners are set first because each row's builder takes one of them.
            effectPanel.typeClickListener = new TypeClickListener(effectPanel);
            effectPanel.typePageListener = new TypePageListener(effectPanel);
            effectPanel.subTypeClickListener = new SubTypeClickListener(effectPanel);
            effectPanel.subTypePageListener = new SubTypePageListener(effectPanel);
            effectPanel.effectClickListener = new EffectClickListener(effectPanel);
            effectPanel.effectPageListener = new EffectPageListener(effectPanel);

            // category row
            effectPanel.typeItems.clear();
            // Only the first type starts selected: for types a, b, c the items get indices 0, 1,
            // 2, and only index 0 is selected. Labels come from resolveString with the type name.
            int typeIndex = 0;
            for (String typeName : effectPanel.types) {
                boolean selected = typeIndex == 0;
                String label = effectPanel.resolveString(effectPanel.contextRef.get(), typeName);
                effectPanel.typeItems.add(effectPanel.createEffectItem(typeIndex, label, "", selected));
                typeIndex++;
            }
            ImageTextRecycler.Builder typeBuilder
                    = ImageTextRecycler.createBuilder(effectPanel.contextRef.get(), effectPanel.typeClickListener);
            typeBuilder.setLinear(orientation, null, new FloatPair(2.0F, 0.5F));
            typeBuilder.setTextSize(effectPanel.titleTextSize);
            typeBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
            typeBuilder.setBackgroundColors(effectPanel.backgroundColor, effectPanel.selectedBackgroundColor);
            int textColor = effectPanel.textColor;
            // The type row uses one text color for both states, while the subtype and effect rows
            // switch to selectedTextColor when an item is selected.
            typeBuilder.setTextColors(textColor, textColor);
            typeBuilder.titleFont = effectPanel.fontName;
            typeBuilder.setStrokeColor(effectPanel.borderColor);
            typeBuilder.gridSpan = 1;
            // Type items can be unselected again, and centring of the scrolled item is off.
            typeBuilder.deselectable = true;
            typeBuilder.centerListener = effectPanel.typePageListener;
            typeBuilder.centerEnabled = false;
            ImageTextRecycler typeList = typeBuilder.build();
            effectPanel.typeList = typeList;
            // Items go in after build, and then the list's root view is placed in the category
            // container.
            typeList.setItems(effectPanel.typeItems);
            EffectPanelLayout typeLayout = effectPanel.panelLayout;
            View typeView = effectPanel.typeList.getRootView();
            ((LinearLayout) ((EffectPanelView) typeLayout).findViewById(EffectPanelIds.effect_ll_category)).addView(typeView);

            // sub category row
            effectPanel.subTypeItems.clear();
            // Same pattern as the type row: items in index order, the first entry selected, labels
            // from resolveString.
            int subTypeIndex = 0;
            for (String subTypeName : effectPanel.subTypes) {
                boolean selected = subTypeIndex == 0;
                String label = effectPanel.resolveString(effectPanel.contextRef.get(), subTypeName);
                effectPanel.subTypeItems.add(effectPanel.createEffectItem(subTypeIndex, label, "", selected));
                subTypeIndex++;
            }
            ImageTextRecycler.Builder subTypeBuilder
                    = ImageTextRecycler.createBuilder(effectPanel.contextRef.get(), effectPanel.subTypeClickListener);
            subTypeBuilder.setLinear(orientation, null, new FloatPair(2.0F, 0.5F));
            subTypeBuilder.setTextSize(effectPanel.textSize);
            subTypeBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
            // Zero is the fully transparent color, so subtype items draw no background in either
            // state.
            subTypeBuilder.setBackgroundColors(0, 0);
            subTypeBuilder.deselectable = true;
            subTypeBuilder.setStrokeColor(effectPanel.borderColor);
            subTypeBuilder.titleFont = effectPanel.fontName;
            subTypeBuilder.gridSpan = 1;
            subTypeBuilder.centerListener = effectPanel.subTypePageListener;
            subTypeBuilder.setTextColors(effectPanel.textColor, effectPanel.selectedTextColor);
            subTypeBuilder.centerEnabled = false;
            ImageTextRecycler subTypeList = subTypeBuilder.build();
            effectPanel.subTypeList = subTypeList;
            subTypeList.setItems(effectPanel.subTypeItems);
            EffectPanelLayout subTypeLayout = effectPanel.panelLayout;
            View subTypeView = effectPanel.subTypeList.getRootView();
            ((LinearLayout) ((EffectPanelView) subTypeLayout).findViewById(EffectPanelIds.effect_ll_sub_category)).addView(subTypeView);

            // effect row, paid items get the lock icon unless subscribed
            effectPanel.effectItems.clear();
            // Decoded once and given to the effect row as its shared overlay.
            Bitmap lockIcon = BitmapFactory.decodeResource(effectPanel.contextRef.get().getResources(), ResourceIds.lock_crown);
            int effectIndex = 0;
            for (FilterEffect effect : effectPanel.filters) {
                ArrayList<MediaItem> items = effectPanel.effectItems;
                int nextIndex = effectIndex + 1;
                String resourceName = effect.effectName;
                String paid = effect.premium;
                Log.i("selected", "false");
                // Each item's id equals its position in filters, so the third filter gets id 2.
                // Items start unselected and without a bitmap.
                MediaItem item = new MediaItem(effectIndex);
                item.id = effectIndex;
                item.bitmap = null;
                if (!resourceName.equals("")) {
                    item.rawName = resourceName;
                    item.encrypted = true;
                }
                item.selected = false;
                // Items are disabled only without premium and only when paid is "yes". A null paid
                // leaves MediaItem's default. An empty resourceName leaves encrypted unset.
                if (effectPanel.premium) {
                    item.disabled = false;
                } else if (paid != null) {
                    if (paid.equals("yes")) {
                        item.disabled = true;
                    } else {
                        item.disabled = false;
                    }
                }
                items.add(item);
                effectIndex = nextIndex;
            }
            ImageTextRecycler.Builder effectBuilder
                    = ImageTextRecycler.createBuilder(effectPanel.contextRef.get(), effectPanel.effectClickListener);
            // Effect row: items are scaled to fit inside, padded by 5, and carry the lock bitmap
            // as an overlay aligned to the item's right edge.
            effectBuilder.setLinear(orientation, null, new FloatPair(2.0F, 2.0F));
            effectBuilder.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            effectBuilder.setBackgroundColors(0, 0);
            effectBuilder.setTextColors(effectPanel.textColor, effectPanel.selectedTextColor);
            effectBuilder.setItemPadding(5);
            effectBuilder.setOverlay(lockIcon, 10, 10, RelativeLayout.ALIGN_PARENT_RIGHT, 1.0F);
            effectBuilder.centerListener = effectPanel.effectPageListener;
            // Single selection that a second tap cannot clear, so once an effect is picked it
            // stays highlighted until another is chosen.
            effectBuilder.checkListener = effectPanel.selectionListener;
            effectBuilder.selectionMode = ImageTextRecycler.SelectionMode.SINGLE;
            effectBuilder.deselectable = false;
            effectBuilder.setBorder(0, effectPanel.borderColor, effectPanel.borderWidth);
            effectBuilder.centerEnabled = false;
            ImageTextRecycler effectList = effectBuilder.build();
            effectPanel.effectList = effectList;
            // After build, the items fill the list and its root view goes into the filters
            // container.
            effectList.setItems(effectPanel.effectItems);
            EffectPanelLayout effectLayout = effectPanel.panelLayout;
            View effectView = effectPanel.effectList.getRootView();
            ((LinearLayout) ((EffectPanelView) effectLayout).findViewById(EffectPanelIds.effect_ll_filters)).addView(effectView);
        }

        // The three dialogs share the same styling and differ in listener and buttons.
        // unsavedWorkDialog reports to this presenter, errorDialog to DismissCallback with the done
        // button hidden, and deleteDialog to ShowcaseCallback.
        GeneralDialogPresenter.Builder dialogPresenterBuilder
                = new GeneralDialogPresenter.Builder(context.get(), this);
        dialogPresenterBuilder.titleTextColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        dialogPresenterBuilder.buttonBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.buttonTextColor = Color.WHITE;
        dialogPresenterBuilder.headerBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.headerTextSize = 20;
        dialogPresenterBuilder.textSize = 12;
        dialogPresenterBuilder.buttonTextSize = 16;
        dialogPresenterBuilder.cancelButtonBackgroundColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.viewBackgroundColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        // Reports to this presenter; onBack opens it.
        unsavedWorkDialog = new GeneralDialogPresenter(dialogPresenterBuilder);

        dialogPresenterBuilder
                = new GeneralDialogPresenter.Builder(context.get(), errorDialogListener);
        dialogPresenterBuilder.titleTextColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        dialogPresenterBuilder.buttonBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.buttonTextColor = Color.WHITE;
        dialogPresenterBuilder.headerBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.headerTextSize = 20;
        dialogPresenterBuilder.textSize = 12;
        dialogPresenterBuilder.buttonTextSize = 16;
        dialogPresenterBuilder.cancelButtonBackgroundColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.viewBackgroundColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        dialogPresenterBuilder.doneButtonVisibility = View.GONE;
        // Opened from onDone when saving fails.
        errorDialog = new GeneralDialogPresenter(dialogPresenterBuilder);

        dialogPresenterBuilder
                = new GeneralDialogPresenter.Builder(context.get(), deleteDialogListener);
        dialogPresenterBuilder.titleTextColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.textColor = context.get().getResources().getColor(R.color.colorWhite);
        dialogPresenterBuilder.buttonBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.buttonTextColor = Color.WHITE;
        dialogPresenterBuilder.headerBackgroundColor = Color.TRANSPARENT;
        dialogPresenterBuilder.headerTextSize = 20;
        dialogPresenterBuilder.textSize = 12;
        dialogPresenterBuilder.buttonTextSize = 16;
        dialogPresenterBuilder.cancelButtonBackgroundColor = context.get().getResources().getColor(R.color.colorSecondary);
        dialogPresenterBuilder.viewBackgroundColor = context.get().getResources().getColor(R.color.colorSecondaryBackground);
        // Opened by onLayerDeleteClicked after selectedLayerId is set.
        deleteDialog = new GeneralDialogPresenter(dialogPresenterBuilder);
    }

    /**
     * Writes the bitmap as a PNG into a pictures subfolder and returns the Uri of the new image.
     * From API level Q it inserts a MediaStore row with name, MIME type and relative path; below Q
     * it writes a plain file in the public pictures directory. Any Throwable is rethrown unchanged
     * through sneakyThrow.
     */
    public static Uri saveBitmap(MainPresenter presenter, Context context,
                                 Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String displayName) {
        try {
            OutputStream outputStream;
            Uri uri;
            // RELATIVE_PATH exists only from Q on, and under scoped storage writes go through the
            // content resolver instead of a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues valueset = new ContentValues();
                final String relativeLocation = Environment.DIRECTORY_PICTURES + "/Lens Flare";
                valueset.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                valueset.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                valueset.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                // insert returns null when the provider creates no row, and that case throws
                // instead of writing nowhere.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valueset);

                if (uri == null) throw new RuntimeException("File Not Save Error in MainPresenter at Line -> 569");

                outputStream = resolver.openOutputStream(uri);
            } else {
                final String directory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/Lens Flare").getAbsolutePath();

                File dir = new File(directory);

                // exists is checked first because mkdir returns false for a folder that is already
                // there, so only a missing folder that cannot be made throws. mkdir creates one
                // level, the subfolder itself.
                if (!dir.exists() && !dir.mkdir())
                    throw new RuntimeException("Folder not exist and not created !!");

                // Here the extension is appended to the name, so name_123 becomes name_123.png;
                // the Q path instead leaves naming to MediaStore together with the MIME type.
                File image = new File(directory, displayName + ".png");

                uri = Uri.fromFile(image);

                outputStream = new FileOutputStream(image);
            }

            if (outputStream != null) {
                // Quality 100 is passed, but PNG is lossless and the platform ignores the quality
                // value for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                // The stream is closed before the scan request so the scanner finds the complete
                // file.
                outputStream.close();

                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the Uri so the
                // image appears in gallery apps.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        uri));
            }
            return uri;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that the method
            // ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onPositive() {
        // Hides the dialog and finishes the screen, which requires the context to be an Activity.
        // Nothing happens once the context is gone.
        if (context.get() != null) {
            unsavedWorkDialog.hide();
            ((Activity) context.get()).finish();
        }
    }

    @Override
    public void onNegative() {
        unsavedWorkDialog.hide();
    }

    @Override
    public void onLayerMoved(int fromPosition, int toPosition) {
        // Strip positions go straight to the preview, so the preview's item order has to match the
        // strip's for the swap to hit the same layers.
        previewPresenter.swapItems(fromPosition, toPosition);
    }

    @Override
    public void onWatermarkClicked() {
        if (context.get() != null) {
            // Opens the purchase screen for a result, with request code 12589 and the extra
            // fromActivity set to Watermark.
            Intent intent = new Intent(context.get(),
                    PremiumBillingActivity.class);
            intent.putExtra(
                    "fromActivity", "Watermark");
            ((Activity) context.get()).startActivityForResult(intent,
                    12589);
        }
    }

    @Override
    public void onLayerDeleteClicked(int layerId) {
        // Set before the dialog opens, so the id is in place whatever the user answers.
        selectedLayerId = layerId;
        deleteDialog.show();
    }

    @Override
    public void onFlipVertical() {
        previewPresenter.toggleFlipVertical();
    }

    @Override
    public void onEffectClicked(MediaItem effectItem, final String subName) {
        // The add path needs browser mode and a live context; otherwise the pick replaces the
        // selected layer's image.
        if (isEffectBrowserOpen && context.get() != null) {
            final MediaItem mediaItem = new MediaItem(effectItem);
            // A new MediaItem is built from the panel item. The clock value narrowed to int
            // becomes the id shared by the list item and, as viewId, by the preview item.
            mediaItem.id = (int) System.currentTimeMillis();
            mediaItem.selected = true;
            // A new layer starts selected and disabled. This is the same state onLayerClicked
            // gives the current layer when the adjustment panel is hidden.
            mediaItem.disabled = true;
            final float startScale;
            int offsetX;
            int offsetY;

            // Looks rawName up as a raw resource of this package.
            int rawId = context.get().getResources().getIdentifier(
                    mediaItem.rawName, "raw", context.get().getPackageName());
            int[] imageSize = null;
            // getIdentifier returns 0 when no raw resource has that name, so rawName is read as a
            // file path instead. Only the bounds are decoded, so no pixel buffer is allocated. A
            // failed decode leaves outWidth/outHeight at -1.
            if (rawId == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaItem.rawName, options);
                // The EXIF orientation tag tells whether the file is stored rotated. Tag values
                // ROTATE_90, ROTATE_180 and ROTATE_270 become degrees. Any other value, flips
                // included, a missing tag or a failed read gives 0.
                int orientation = 0;
                try {
                    ExifInterface
                            exif = new ExifInterface(mediaItem.rawName);
                    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    if (!TextUtils.isEmpty(orientString)) {
                        orientation = Integer.parseInt(orientString);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                orientation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                orientation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                orientation = 270;
                                break;
                            default:
                                orientation = 0;
                        }
                    }
                } catch (Exception e) {
                    orientation = 0;
                }
                // A quarter turn swaps the sides, so a 400 by 300 file with ROTATE_90 is sized as
                // 300 by 400.
                if (orientation == 90 || orientation == 270) {
                    imageSize = new int[]{options.outHeight, options.outWidth};
                } else {
                    imageSize = new int[]{options.outWidth, options.outHeight};
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The raw resource's bytes come from JniUtils.decryptResourceJNI, and only their
                // bounds are decoded. A null result gives a 0 by 0 size.
                byte[] encryptedFrame = JniUtils.decryptResourceJNI(context.get(), rawId);
                if (encryptedFrame != null) {
                    BitmapFactory.decodeByteArray(encryptedFrame, 0,
                            encryptedFrame.length, options);
                    imageSize = new int[]{options.outWidth, options.outHeight};
                } else {
                    imageSize = new int[]{0, 0};
                }
            }

            // The measured size and the 540 by 540 bound go to ImageSizing.Fit.compute, whose
            // first two values become the layer's width and height.
            int[] sizeArray = ImageSizing.Fit.compute(
                    imageSize[0], imageSize[1], maxWidth, maxHeight);
            int width = sizeArray[0];
            int height = sizeArray[1];
            // Odd sides are cut by one to make them even, so 405 by 301 becomes 404 by 300.
            if (width % 2 != 0) {
                width -= 1;
            }
            if (height % 2 != 0) {
                height -= 1;
            }
            Log.e("subType", subName);
            // The subtype picks the start offset and scale. With a 400 by 300 fit, sun_flare gives
            // offset 50, 37 and scale 2.0, and digital gives 100, 75 and scale 1.5.
            if (subName.equals("sun_flare") ||
                    subName.equals("lens_flare")) {
                offsetX = width / 8;
                offsetY = height / 8;
                startScale = 2.0F;
            } else if (subName.equals("digital") || subName.equals("sparkling")) {
                offsetX = width / 4;
                offsetY = height / 4;
                startScale = 1.5F;
            } else if (subName.equals("neon") || subName.equals("futuristic")) {
                // neon and futuristic, like unknown subtypes, start at the box centre, which is
                // 270, 270 with the 540 defaults.
                offsetX = maxWidth / 2;
                offsetY = maxHeight / 2;
                startScale = 1.0F;
            } else if (subName.equals("rainbow")) {
                offsetX = maxWidth / 2;
                offsetY = maxHeight / 2;
                startScale = 1.5F;
            } else if (subName.equals("rain") || subName.equals("snow") ||
                    subName.equals("fog") ||
                    subName.equals("luminary") ||
                    subName.equals("shimmer")) {
                // These start centred horizontally in the box but at half the image height
                // vertically; with height 300 that is 270, 150.
                offsetX = maxWidth / 2;
                offsetY = height / 2;
                startScale = 1.5F;
            } else if (subName.equals("legacy")) {
                // legacy halves the size and places the layer near the bottom right corner: 400 by
                // 300 becomes 200 by 150, with offset 440, 465.
                width /= 2;
                height /= 2;
                offsetX = maxWidth - width / 2;
                offsetY = maxHeight - height / 2;
                startScale = 1.0F;
            } else if (subName.equals("glamorous")) {
                offsetX = maxWidth / 2;
                // 540 times 0.75 gives 405, three quarters of the way down the box.
                offsetY = (int) (maxHeight * 0.75F);
                startScale = 1.5F;
            } else if (subName.equals("spot")) {
                offsetX = maxWidth / 2;
                offsetY = height / 2;
                startScale = 1.5F;
            } else if (subName.equals("thunder")) {
                offsetX = maxWidth / 2;
                // The factor is one third as a float, so 540 gives 180 after truncation.
                offsetY = (int) (maxHeight * 0.33333334F);
                startScale = 1.5F;
            } else {
                offsetX = maxWidth / 2;
                offsetY = maxHeight / 2;
                startScale = 1.0F;
            }

            // scaleX and scaleY carry the pixel width and height, while scale carries the start
            // factor.
            PreviewItem settings = new PreviewItem();
            settings.viewId = mediaItem.id;
            settings.resourceName = mediaItem.rawName;
            settings.offsetX = offsetX;
            settings.offsetY = offsetY;
            settings.scaleX = width;
            settings.scaleY = height;
            settings.scale = startScale;

            // If the base image was current, or nothing is yet, only the base flags are cleared.
            // Otherwise the selected layer in the list is reset to unselected and enabled before the
            // new one is added.
            if (currentSettings == null || currentSettings.viewId == 8022) {
                effectPresenter.setBaseLayerFlags(false);
            } else {
                MediaItem selectedLayer = effectPresenter.getSelectedLayer();
                if (selectedLayer != null) {
                    selectedLayer.selected = false;
                    selectedLayer.disabled = false;
                    effectPresenter.updateLayer(selectedLayer.id, selectedLayer);
                }
            }
            // The preview item is added first and the layer then goes into the strip list, both
            // under mediaItem.id.
            previewPresenter.addItem(settings);
            ((EffectPresenter) effectPresenter).layerManager.addItem(mediaItem);
            // The new layer becomes current, and hiding the add-effect bar leaves browser mode. The
            // next effect click then swaps this layer's image instead of adding another layer.
            currentSettings = settings;
            isEffectBrowserOpen = false;
            if (view.get() != null) {
                // Hides the add-effect bar so it matches the cleared flag.
                view.get().setAddEffectVisibility(View.GONE);
            }
        } else {
            // Browser-closed path: the image is replaced in place, and the list entry keeps the
            // selected layer's id. If loadImage returns false, neither the list nor currentSettings
            // changes.
            final EffectLayer settings = new EffectLayer();
            settings.resourceName = effectItem.rawName;
            // loadImage gets a fresh EffectLayer with only resourceName set.
            if (previewPresenter.loadImage(settings)) {
                MediaItem selectedLayer = effectPresenter.getSelectedLayer();
                if (selectedLayer != null) {
                    MediaItem newItem = new MediaItem(effectItem);
                    newItem.id = selectedLayer.id;
                    newItem.selected = true;
                    // The replaced entry is marked selected and disabled, the same state a new
                    // layer gets in the add path.
                    newItem.disabled = true;
                    effectPresenter.updateLayer(selectedLayer.id, newItem);
                }
                // currentSettings must already be set here, since its resource name is updated in
                // place.
                currentSettings.resourceName = effectItem.rawName;
                effectPresenter.setBaseLayerFlags(false);
            }
        }
    }

    @Override
    public void onDuplicate() {
        // The copy gets a fresh clock-based id before addItem, so the preview stores it under
        // newId. currentSettings must be non-null.
        int newId = (int) System.currentTimeMillis();
        MediaItem selectedLayer = effectPresenter.getSelectedLayer();
        if (selectedLayer != null) {
            MediaItem newItem = new MediaItem(selectedLayer);
            newItem.id = newId;
            // The preview item of the current layer is looked up by its viewId and given newId
            // before addItem.
            PreviewItem duplicatedItem = previewPresenter.getItem(currentSettings.viewId);
            duplicatedItem.viewId = newId;
            ((EffectPresenter) effectPresenter).layerManager.addItem(newItem);
            previewPresenter.addItem(duplicatedItem);
            // Routes through onLayerClicked, which in this class selects the given layer and shows
            // or hides the adjustment panel. The copy therefore becomes current.
            this.onLayerClicked(newId);
        }
    }

    /**
     * FilterState.layerId carries the layer id, so writing it back keeps viewId stable across the
     * round trip from onLayerClicked and onBaseLayerClicked. Flip flags are not copied back,
     * since flips go through the toggle methods. A change with no current layer is dropped.
     */
    @Override
    public void onStateChanged(FilterState filterState) {
        if (currentSettings != null) {
            currentSettings.viewId = filterState.layerId;
            currentSettings.resourceName = filterState.resourceName;
            currentSettings.contrast = filterState.contrast;
            currentSettings.temperature = filterState.temperature;
            currentSettings.tint = filterState.tint;
            currentSettings.color = filterState.color;
            currentSettings.saturation = filterState.saturation;
            currentSettings.brightness = filterState.brightness;
            currentSettings.softness = filterState.softness;
            currentSettings.vibrance = filterState.vibrance;
            currentSettings.sharpness = filterState.sharp;
            currentSettings.opacity = filterState.opacity;
            // After the copy, updateItem hands the changed item to the preview.
            previewPresenter.updateItem(currentSettings);
        }
    }

    @Override
    public void onFlipHorizontal() {
        previewPresenter.toggleFlipHorizontal();
    }

    @Override
    public void onLayerClicked(int layerId) {
        if (view.get() != null) {
            // Any layer tap leaves browser mode.
            isEffectBrowserOpen = false;
            // Tapping another layer keeps the adjustment panel as it is; tapping the layer that is
            // already current shows or hides it.
            boolean isVisible = view.get().getFilterWidgetVisibility() == View.VISIBLE;
            boolean isCurrentItem = currentSettings != null
                    && currentSettings.viewId == layerId;
            if (isCurrentItem) {
                isVisible = !isVisible;
            } else {
                // Selecting a different layer clears the base flags and resets the previous layer
                // to unselected and enabled.
                effectPresenter.setBaseLayerFlags(false);
                if (currentSettings != null) {
                    MediaItem settings = effectPresenter.getLayerById(currentSettings.viewId);
                    settings.disabled = false;
                    settings.selected = false;
                    effectPresenter.updateLayer(settings.id, settings);
                }
            }
            // The tapped layer becomes current before the branch, so both branches read and mark
            // it.
            currentSettings = previewPresenter.getItem(layerId);
            previewPresenter.selectItem(layerId);
            // Example: with the adjustment panel hidden, tapping the current layer flips isVisible
            // to true and opens the panel with that layer's values. Tapping it again hides the
            // panel and shows the effect panel with the layer's effect highlighted.
            if (isVisible) {
                FilterState filterState = new FilterState();
                filterState.layerId = currentSettings.viewId;
                filterState.resourceName = currentSettings.resourceName;
                filterState.contrast = currentSettings.contrast;
                filterState.temperature = currentSettings.temperature;
                filterState.tint = currentSettings.tint;
                filterState.color = currentSettings.color;
                filterState.saturation = currentSettings.saturation;
                filterState.brightness = currentSettings.brightness;
                filterState.softness = currentSettings.softness;
                filterState.vibrance = currentSettings.vibrance;
                filterState.sharp = currentSettings.sharpness;
                filterState.opacity = currentSettings.opacity;
                // Flip flags are sent to the panel here, although onStateChanged does not read
                // them back.
                filterState.flipHorizontal = currentSettings.flipHorizontal;
                filterState.flipVertical = currentSettings.flipVertical;
                // Effect layers get the full adjustment set. The base image gets the basic set in
                // onBaseLayerClicked.
                filterState.adjustments = getAdjustments(false);
                filterWidget.setFilterState(filterState);
                // The layer is enabled and selected while its adjustments are shown.
                MediaItem layer = effectPresenter.getLayerById(layerId);
                layer.disabled = false;
                layer.selected = true;
                effectPresenter.updateLayer(layer.id, layer);
                view.get().setEffectPanelVisibility(View.GONE);
                view.get().setFilterWidgetVisibility(View.VISIBLE);
            } else {
                view.get().setEffectPanelVisibility(View.VISIBLE);
                view.get().setFilterWidgetVisibility(View.GONE);
                MediaItem layer = effectPresenter.getLayerById(layerId);
                // While the effect panel shows, the layer stays selected but disabled, and the
                // panel highlights its effect.
                layer.disabled = true;
                layer.selected = true;
                effectPresenter.updateLayer(layer.id, layer);
                commonEffectPanel.selectEffect(layer);
            }
        }
    }

    @Override
    public void onLockedEffectClicked(MediaItem mediaItem, String subType) {
        if (context.get() != null) {
            // The pick is kept before the purchase screen opens for a result, with request code
            // 19852.
            pendingEffect = mediaItem;
            pendingSubType = subType;
            Intent intent = new Intent(context.get(),
                    PremiumBillingActivity.class);
            ((Activity) context.get()).startActivityForResult(intent,
                    19852);
        }
    }

    @Override
    public void onDone() {
        if (this.context.get() != null) {
            final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(context.get(), R.style.MyAlertDialogStyle);
            progressDialog.setMessage(context.get().getResources().getString(R.string.saving_image));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // saveImage gets the same maxWidth/maxHeight bound used for layer placement. The
            // progress dialog cannot be cancelled by the user; it closes when the render comes back,
            // and a failed render or write shows the error dialog.
            previewPresenter.saveImage(maxWidth, maxHeight,
                    new ShareListener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            // Dismissed first, so the progress dialog closes whether the save then
                            // succeeds or throws.
                            progressDialog.dismiss();
                            try {
                                if (bitmap == null) throw new RuntimeException("The picture was not rendered");
                                // The name is a fixed prefix plus the current milliseconds, so
                                // each save gets a new file name.
                                Uri saved = saveBitmap(MainPresenter.this, context.get(), bitmap,
                                        Bitmap.CompressFormat.PNG, "image/png", "LensFlare_" + System.currentTimeMillis());
                                // The share screen receives the saved image's Uri as its data.
                                context.get().startActivity(new Intent(context.get(), ShareActivity.class).setData(saved));
                            } catch (RuntimeException e) {
                                // A null bitmap reaches here through the explicit throw above, and
                                // the error dialog is shown.
                                errorDialog.show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBaseLayerClicked(int layerId, boolean isVisible) {
        if (view.get() != null) {
            // This is the same deselect step as in onLayerClicked, but the effect panel selection
            // is cleared too. A previous id that is not found is skipped.
            boolean isPositionChanged = currentSettings != null
                    && currentSettings.viewId == layerId;
            // When the base image is already current, nothing is reset.
            if (!isPositionChanged
                    && currentSettings != null) {
                MediaItem settings = effectPresenter.getLayerById(currentSettings.viewId);
                if (settings != null) {
                    settings.selected = false;
                    settings.disabled = false;
                    effectPresenter.updateLayer(currentSettings.viewId, settings);
                }
                commonEffectPanel.selectEffect(null);
            }
            // As in onLayerClicked, the panel state is built from the item the preview holds for
            // this id.
            currentSettings = previewPresenter.getItem(layerId);
            previewPresenter.selectItem(layerId);
            PreviewItem settings = currentSettings;
            FilterState filterState = new FilterState();
            filterState.layerId = settings.viewId;
            filterState.resourceName = settings.resourceName;
            filterState.contrast = settings.contrast;
            filterState.temperature = settings.temperature;
            filterState.tint = settings.tint;
            filterState.color = settings.color;
            filterState.saturation = settings.saturation;
            filterState.brightness = settings.brightness;
            filterState.softness = settings.softness;
            filterState.vibrance = settings.vibrance;
            filterState.sharp = settings.sharpness;
            filterState.opacity = settings.opacity;
            filterState.flipHorizontal = settings.flipHorizontal;
            filterState.flipVertical = settings.flipVertical;
            // The base image gets the seven basic adjustments.
            filterState.adjustments = getAdjustments(true);
            // The base item is enabled and selected while its panel is open; getLayerById must
            // find it.
            MediaItem layer = effectPresenter.getLayerById(currentSettings.viewId);
            layer.disabled = false;
            layer.selected = true;
            effectPresenter.updateLayer(layer.id, layer);
            filterWidget.setFilterState(filterState);
            // Unlike onLayerClicked, the adjustment panel always opens here; there is no toggle.
            view.get().setFilterWidgetVisibility(View.VISIBLE);
            view.get().setEffectPanelVisibility(View.GONE);
        }
    }

    @Override
    public void onBack() {
        // Each back press asks first, and the screen finishes only through the dialog's positive
        // answer.
        unsavedWorkDialog.show();
    }

    @Override
    public void onHelp() {
        if (tutorialController != null) {
            // restoreSelection leaves browser mode, and the base layer is then selected, so the
            // tutorial starts with the base image's panel open.
            this.restoreSelection();
            onBaseLayerClicked(8022, false);
            // select the first effect in all three rows
            EffectPanelPresenter effectPanel = (EffectPanelPresenter) commonEffectPanel;
            // The rows are synced from the first effect's rawName: its subtype and type pick the
            // matching category entries. An empty effect list skips this step.
            if (effectPanel.effectItems.size() > 0) {
                // indexOfEffectName maps the name to its position. subTypeAt and typeAt give that
                // effect's subtype and type, whose positions in their rows are then looked up.
                int effectIndex = effectPanel.indexOfEffectName(effectPanel.effectItems.get(0).rawName);
                String subType = effectPanel.subTypeAt(effectIndex);
                String type = effectPanel.typeAt(effectIndex);
                Log.i("subType", subType + " type " + type);
                int subTypeIndex = effectPanel.indexOfSubType(subType);
                int typeIndex = effectPanel.indexOfType(type);
                effectPanel.subTypeList.setSelected(subTypeIndex, true);
                effectPanel.typeList.setSelected(typeIndex, true);
                effectPanel.effectList.setSelected(effectIndex, true);
                // The category rows scroll the entry to their start, while the effect row uses
                // scrollTo instead.
                effectPanel.subTypeList.scrollToStart(subTypeIndex);
                effectPanel.typeList.scrollToStart(typeIndex);
                effectPanel.effectList.scrollTo(effectIndex);
            }
            // Started only after the panel rows are synced.
            this.tutorialController.start();
        }
    }

    @Override
    public void onAddLayerClicked(int position, boolean enabled) {
        if (view.get() != null) {
            // Opening the browser: the flag makes the next onEffectClicked add a layer, and the
            // add-effect bar shows. The effect panel takes the adjustment panel's place unless it
            // is already showing.
            isEffectBrowserOpen = true;
            // The base flags and the panel highlight are cleared, so nothing looks selected while
            // browsing.
            effectPresenter.setBaseLayerFlags(false);
            commonEffectPanel.selectEffect(null);
            view.get().setAddEffectVisibility(View.VISIBLE);
            if (view.get().getEffectPanelVisibility() != View.VISIBLE) {
                view.get().setEffectPanelVisibility(View.VISIBLE);
                view.get().setFilterWidgetVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a new array on each call. The basic set has 7 entries, is used for the base image
     * and includes VIBRANCE and SHARP. The full set has 11 entries for effect layers and adds
     * softness, opacity, color, both flips and duplicate.
     */
    public final AdjustmentType[] getAdjustments(boolean basic) {
        if (basic) {
            return new AdjustmentType[]{
                    AdjustmentType.BRIGHTNESS, AdjustmentType.CONTRAST,
                    AdjustmentType.TEMPERATURE, AdjustmentType.TINT,
                    AdjustmentType.SATURATION, AdjustmentType.VIBRANCE,
                    AdjustmentType.SHARP
            };
        }
        return new AdjustmentType[]{
                AdjustmentType.SOFTNESS, AdjustmentType.BRIGHTNESS,
                AdjustmentType.CONTRAST, AdjustmentType.TEMPERATURE,
                AdjustmentType.TINT,
                AdjustmentType.OPACITY, AdjustmentType.SATURATION,
                AdjustmentType.COLOR,
                AdjustmentType.FLIP_H, AdjustmentType.FLIP_V,
                AdjustmentType.DUPLICATE
        };
    }

    public boolean isPremiumUser() {
        if (context.get() != null) {
            // A new billing client is built on each call. The user counts as premium when either
            // the monthly or the yearly subscription SKU is purchased, and the method returns
            // false without a context.
            BillingImpl billingProcessor = BillingImpl.newBuilder(context.get()).build();
            return billingProcessor.isPurchased(context.get().getResources().getString(R.string.monthly_subs_sku)) ||
                    billingProcessor.isPurchased(context.get().getResources().getString(R.string.yearly_subs_sku));
        }
        return false;
    }

    public void restoreSelection() {
        if (view.get() != null) {
            // Leaves browser mode and hides its bar. If a layer is selected, its effect is
            // highlighted again; otherwise the base flags are set and the base image's adjustment
            // panel opens through onBaseLayerClicked.
            isEffectBrowserOpen = false;
            view.get().setAddEffectVisibility(View.GONE);
            MediaItem selectedLayer = effectPresenter.getSelectedLayer();
            if (selectedLayer != null) {
                commonEffectPanel.selectEffect(selectedLayer);
            } else {
                effectPresenter.setBaseLayerFlags(true);
                onBaseLayerClicked(8022, true);
            }
        }
    }

    public void markTutorialShown() {
        if (context.get() != null) {
            // commit writes synchronously, so the flag is stored when this returns.
            sharedPref.edit().putBoolean("NEED_TO_SHOW_TUTORIAL", false).commit();
        }
    }

    // rethrows checked I/O exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original Throwable is thrown as it is. At
        // the call site T is inferred as RuntimeException, so callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * Receives the rendered picture of a save, or null when the render failed.
     */
    public interface ShareListener extends EffectHost.Callback {
        void onFinish(Bitmap bitmap);
    }

    /**
     * Constructor inputs for MainPresenter; the constructor rejects a null context, baseImageUri,
     * view or listener.
     */
    public static class PresenterConfig {
        public final Context context;
        public final Uri baseImageUri;
        public final EditorToolbar view;
        public final EditorContract.Callback listener;
        public int outputWidth;
        public int outputHeight;

        /**
         * The output size is stored as given and later sizes the preview.
         */
        public PresenterConfig(Context context, Uri baseImageUri,
                               int outputWidth, int outputHeight,
                               EditorToolbar view, EditorContract.Callback listener, ShowcaseCallback showcaseCallback) {
            this.context = context;
            this.baseImageUri = baseImageUri;
            this.view = view;
            this.listener = listener;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;
        }
    }
}
