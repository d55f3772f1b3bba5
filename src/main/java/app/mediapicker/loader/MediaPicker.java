/*
 * Builds and runs a two-level media browser over the device MediaStore: a grid of folders first,
 * then the images or videos of one chosen folder, plus a sort popup and an optional panel of
 * picked thumbnails. The constructor reads a Builder, styles the MediaPickerLayout view and builds
 * the panel and popup grids. loadFolders then builds the folder grid and starts FolderLoadTask.
 * MediaLoadTask lists one folder by its index into folders, so it depends on a finished folder
 * scan. The shared selectedUris list carries the selection across folders; the static helpers edit
 * it, and onDone and onBack hand it on or switch views.
 */
package app.mediapicker.loader;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.list.MediaCallback;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;
import app.mediapicker.ResourceIds;
import app.mediapicker.StringIds;
import app.mediapicker.ViewIds;
import app.media.model.MediaLink;
import app.mediapicker.model.MediaModel;
import app.media.sort.SortOrder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements PickerView so a host can take the root view from getView and pass on done and back
 * actions. Its state sits in public fields, and the listener objects made in the constructor each
 * receive this picker, so they can reach those fields.
 */
public class MediaPicker implements PickerView {

    /**
     * Holds the MediaPickerLayout made in the constructor; the code keeps casting it back to
     * MediaPickerLayout to find child views by id, so it must stay that type.
     */
    public PickerStyle pickerView;
    /**
     * Held weakly, and every use calls get() straight away, so the context must stay alive for as
     * long as the picker styles views, reads resources or runs its loads.
     */
    public WeakReference<Context> mRefContext;
    /**
     * Only the WeakReference object is null-checked before calls, not what get() returns, so the
     * listener has to stay reachable elsewhere while the picker is in use.
     */
    public WeakReference<PickerView.PickerListener> mRefMediaPickerListener;
    public MediaType mediaType;
    public SortField sortField;
    /**
     * Longest allowed video length, in units of durationConstant milliseconds; -1 turns the check
     * off. MediaLoadTask marks longer videos as disabled rows.
     */
    public int maxDuration;
    /**
     * -1 means no limit; otherwise toggleMediaSelection undoes any pick that takes selectedUris
     * past this count, and the counter can show it as the denominator.
     */
    public int maxSelectable;
    /**
     * When true, on API 29 and later, each content URI built by the two load tasks is passed
     * through MediaStore.setRequireOriginal before use.
     */
    public boolean requireOriginal = false;
    /**
     * Multiplier that brings maxDuration onto the millisecond scale of the MediaStore duration
     * column; with 1000, a maxDuration of 30 disables videos longer than 30,000 ms.
     */
    public int durationConstant = 1000;
    /**
     * Text color of the message shown when a folder scan finds nothing; the constructor overrides
     * it with styleTextColor or textColor when either applies.
     */
    public int emptyMessageColor = Color.BLACK;
    public CounterMode mCounterMode;
    public ImageTextRecycler.SelectionMode selectionMode;
    public boolean showFolderLabel;
    public boolean mShowBackButton, showSelectedListFlag;
    /**
     * Suffixes matched with endsWith against each row's mime type in both loaders; null or an
     * empty array lets through every row whose mime type is non-empty.
     */
    public String[] mimeFilters;
    public ImageTextRecycler.Builder selectedGridBuilder;
    public ImageTextRecycler.Builder folderGridBuilder;
    public ImageTextRecycler.Builder mediaGridBuilder;
    public ImageTextRecycler.Builder popupGridBuilder;
    /**
     * folderAdapter is built in loadFolders, selectedGrid only when the selected list is shown,
     * popupGrid always in the constructor, and onBack sets mediaAdapter back to null.
     */
    public MediaCallback folderAdapter;
    public MediaCallback mediaAdapter;
    public MediaCallback selectedGrid;
    public MediaCallback popupGrid;
    public Typeface numberTextFont;
    /**
     * Stores the sort choices under folderSortingById and mediaSortingById; a value of 0 means
     * newest first by date_added, and any other value means name order.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public enum ViewState {
        SHOWING_FOLDERS,
        SHOWING_MEDIA
    }

    /**
     * Folder models from the latest FolderLoadTask scan. The scan swaps in a new list at the end,
     * and MediaLoadTask reads entries from it by index.
     */
    public ArrayList<MediaModel> folders = new ArrayList<MediaModel>();
    /**
     * Rows of the folder being shown, replaced by each MediaLoadTask run; index i here lines up
     * with index i of mediaViewItems.
     */
    public ArrayList<MediaLink> mediaItems = new ArrayList<MediaLink>();
    /**
     * One grid row per entry of folders, at the same index, so a folder row's position and id both
     * equal its index in folders.
     */
    public ArrayList<MediaItem> folderItems = new ArrayList<MediaItem>();
    /**
     * Grid rows for the open folder, one per entry of mediaItems; id and position are the row's
     * index, which the selection helpers pass back as position.
     */
    public ArrayList<MediaItem> mediaViewItems = new ArrayList<MediaItem>();
    /**
     * The running multi-selection in pick order. It outlives moves between folders, is re-applied
     * when a folder loads, and is the list onDone hands to the listener.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<Uri>();
    public FolderLoadTask folderTask = null;
    public MediaLoadTask mediaTask = null;
    /**
     * Only onBack reads this to decide between returning to folders and dismissing; onBack sets it
     * back to SHOWING_FOLDERS.
     */
    public ViewState viewState = ViewState.SHOWING_FOLDERS;
    public Boolean customStyle = false;
    /**
     * The first four hold the Builder's style colors and are set only when custom style is on;
     * they stay null otherwise.
     */
    public Integer styleBackgroundColor, styleHeaderColor, styleTextColor, styleAccentColor, folderPosition;
    public MediaCallback.ToggleListener folderClickListener;
    public MediaCallback.ToggleListener mediaClickListener;
    public MediaCallback.SelectListener mediaGridSelectListener;
    public MediaCallback.PositionListener mediaGridSelectionListener;
    public MediaCallback.PositionListener selectedGridSelectionListener;
    public MediaCallback.ToggleListener selectedGridClickListener;
    public MediaCallback.ToggleListener popupListener;
    public MediaCallback.ItemUpdateListener selectedGridRemoveListener;

    public MediaPicker(Builder builder) {
        // Local reference value, used below only so the counter view is handled just in MULTIPLE
        // mode.
        ImageTextRecycler.SelectionMode mSelectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;

        // A null context or listener fails fast with a RuntimeException before any view is made or
        // any field used by other methods is set.
        if (builder.context == null) {
            throw new RuntimeException("Context cannot be null");
        }
        if (builder.listener == null) {
            throw new RuntimeException("MediaPickerListener cannot be null");
        }


        maxSelectable = builder.maxSelectable;
        this.mediaType = builder.mediaType;
        this.sortField = builder.sortField;
        mCounterMode = builder.counterMode;
        this.maxDuration = builder.maxDuration;
        this.selectionMode = builder.selectionMode;
        this.showFolderLabel = builder.scrollOnSelect;
        mShowBackButton = builder.showBackButton;
        showSelectedListFlag = builder.showSelectedList;
        this.mimeFilters = builder.mimeFilters;
        // The Builder field is a Boolean that starts null, so requireOriginal keeps its false
        // default unless the Builder sets it.
        if(builder.requireOriginal != null) {
            this.requireOriginal = builder.requireOriginal;
        }

        //references
        mRefContext = new WeakReference<>(builder.context);
        mRefMediaPickerListener = new WeakReference<>(builder.listener);

        //listeners
        folderClickListener = new MediaFolderSelectListener(MediaPicker.this);
        mediaClickListener = new PopupHideListener(MediaPicker.this);
        mediaGridSelectListener = new PopupHideCallback(MediaPicker.this);
        mediaGridSelectionListener = new ItemClickListener(MediaPicker.this);
        selectedGridSelectionListener = new ItemIdClickListener(MediaPicker.this);
        selectedGridClickListener = new ProgressHideListener(MediaPicker.this);
        popupListener = new SortOrderListener(MediaPicker.this);
        selectedGridRemoveListener = new SelectionChangeListener(MediaPicker.this);

        // The layout receives this picker and the showHeaderText flag. showLoading runs at once,
        // and the loading state lasts until a load task or onBack calls hideLoading.
        MediaPickerLayout layout = new MediaPickerLayout(builder.context, MediaPicker.this, builder.showHeaderText);
        pickerView = layout;
        layout.showLoading();

        //view customization starts here
        if (builder.customStyle) {
            // In custom style the style colors replace the per-element color options.
            // styleTextColor, styleHeaderColor and styleBackgroundColor are unboxed in this
            // branch, so they must all be non-null when customStyle is set.
            this.customStyle = builder.customStyle;
            styleBackgroundColor = builder.styleBackgroundColor;
            styleHeaderColor = builder.styleHeaderColor;
            styleTextColor = builder.styleTextColor;
            styleAccentColor = builder.styleAccentColor;
            // The empty-folder message follows the style text color, so it stays readable on the
            // styled background.
            emptyMessageColor = styleTextColor;

            //text colors
            pickerView.setSelectedPanelNumberTextColor(styleTextColor);
            pickerView.setHeaderBackgroundColor(styleHeaderColor);
            pickerView.setHeaderTextColor(styleTextColor);

            //header bar style & color
            GradientDrawable gd = new GradientDrawable();
            // A transparent outline, fill color 0, with corner radius from dpToPx(3) and stroke
            // width from dpToPx(1) in the text color; it is handed to applySelectionColors with
            // that color.
            gd.setColor(0);
            gd.setCornerRadius(a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), 3));
            gd.setStroke(a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), 1), builder.styleTextColor.intValue());
            ((MediaPickerLayout) pickerView).applySelectionColors(styleTextColor, gd);

            // The selected panel background takes the header color, so panel and header share one
            // color in custom style.
            pickerView.setSelectedBackgroundColor(styleHeaderColor);

            //image colors
            ((ImageView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.short_spinner)).setColorFilter(styleTextColor);
            ((ImageView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_back_button)).setColorFilter(styleTextColor);

            //main view's background color
            pickerView.setBackgroundColor(styleBackgroundColor);

        } else {

            // Without custom style each color applies only when its option is set. The Builder
            // gives the header a black background and white text by default, so those two calls
            // normally run.
            if (builder.textColor != null) {
                emptyMessageColor = builder.textColor;
            }
            //header and main background color
            pickerView.setSelectedPanelNumberTextColor(builder.selectedPanelNumberTextColor);

            if (builder.headerBackgroundColor != null) {
                pickerView.setHeaderBackgroundColor(builder.headerBackgroundColor);
            }

            if (builder.headerTextColor != null) {
                pickerView.setHeaderTextColor(builder.headerTextColor);
            }
            GradientDrawable gd = new GradientDrawable();
            // Same outline as in the custom branch, stroked in selectedPanelNumberTextColor; that
            // value is unboxed here, so it must not have been set to null.
            gd.setColor(0);
            gd.setCornerRadius(a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), 3));
            gd.setStroke(a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), 1), builder.selectedPanelNumberTextColor.intValue());
            ((MediaPickerLayout) pickerView).applySelectionColors(builder.selectedPanelNumberTextColor, gd);

            pickerView.setSelectedBackgroundColor(builder.selectedBackgroundColor);
            if (builder.headerBackgroundResource != null) {
                pickerView.setHeaderBackgroundResource(builder.headerBackgroundResource);
            }

            // backgroundResource is applied before backgroundColor, so with both set the color
            // call runs last.
            if (builder.backgroundResource != null) {
                pickerView.setBackgroundResource(builder.backgroundResource);
            }

            if (builder.backgroundColor != null) {
                pickerView.setBackgroundColor(builder.backgroundColor);
            }
        }

        // The counter is handled only in MULTIPLE mode. With DO_NOT_SHOW it is hidden; otherwise
        // it is filled from the still empty selectedUris, such as "(0)" or "(0/10)", and shown.
        if (selectionMode == mSelectionMode) {
            if (builder.counterMode == CounterMode.DO_NOT_SHOW) {
                ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.panelCount_textView)).setVisibility(View.GONE);
            } else {
                updateSelectedCount(selectedUris);
                ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.panelCount_textView)).setVisibility(View.VISIBLE);
            }
        }

        //create the grid builders after configuration setup
        folderGridBuilder = ImageTextRecycler.createBuilder(mRefContext.get(), folderClickListener);
        // The grid builders are made only now because applyGridConfig reads the customStyle field,
        // which the color branch above sets from the Builder.
        mediaGridBuilder = ImageTextRecycler.createBuilder(mRefContext.get(), mediaClickListener);
        // The last argument chooses the folder-grid adjustments inside applyGridConfig; both
        // builders are still unbuilt at this point.
        applyGridConfig(folderGridBuilder, builder, true);
        applyGridConfig(mediaGridBuilder, builder, false);

        //show back button visibility
        if (builder.showBackButton) {
            ((ImageView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_back_button)).setVisibility(View.VISIBLE);
        }

        //text styles
        if (builder.headerTextAllCaps != null) {
            // headerTextAllCaps defaults to FALSE in the Builder, so this call runs unless the
            // option was set to null.
            this.pickerView.setHeaderTextAllCaps(builder.headerTextAllCaps);
        }

        //text fontSize
        if (builder.headerTextSize != null) {
            pickerView.setHeaderTextSize(builder.headerTextSize);
        }

        //text fonts
        if (builder.headerFont != null && !builder.headerFont.equals("")) {
            // An empty or null name skips the lookup, so no asset is opened unless a font file
            // name was given.
            Typeface font =
                    Typeface.createFromAsset(mRefContext.get().getAssets(), builder.headerFont);
            pickerView.setHeaderTextFont(font);
        }

        //back button image & height - width settings
        if ((builder.buttonImageWidth.intValue() != 0) && (builder.buttonImageHeight.intValue() != 0)) {
            // Sizing runs only when both sizes are non-zero. The values -1 and -2 are the
            // ViewGroup.LayoutParams constants MATCH_PARENT and WRAP_CONTENT and pass through
            // unchanged; any other value goes through dpToPx. With the Builder defaults of -2 both
            // icons wrap their content.
            int width, height;
            if ((builder.buttonImageWidth.intValue() != -1) && (builder.buttonImageWidth.intValue() != -2)) {
                width = a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), builder.buttonImageWidth);
            } else {
                width = builder.buttonImageWidth;
            }
            if ((builder.buttonImageHeight.intValue() != -1) && (builder.buttonImageHeight.intValue() != -2)) {
                height = a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), builder.buttonImageHeight);
            } else {
                height = builder.buttonImageHeight;
            }

            // The back icon changes only when a name is given and getIdentifier finds a drawable
            // of that name in the app package; getIdentifier returns 0 when none exists.
            if (!builder.backButtonImageName.equals("")) {
                int backButtonImageId = mRefContext.get().getResources().getIdentifier(builder.backButtonImageName, "drawable", mRefContext.get().getPackageName());
                // Size, image and a margin from dpToPx(buttonImageMargin) are set on the existing
                // layout params; the same margin applies to all four sides.
                if (backButtonImageId != 0) {
                    int margin = a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), builder.buttonImageMargin);
                    RelativeLayout pickerLayout = (MediaPickerLayout) pickerView;
                    ((ImageView) pickerLayout.findViewById(ViewIds.mediaPicker_back_button)).getLayoutParams().width = width;
                    ((ImageView) pickerLayout.findViewById(ViewIds.mediaPicker_back_button)).getLayoutParams().height = height;
                    ((ImageView) pickerLayout.findViewById(ViewIds.mediaPicker_back_button)).setImageResource(backButtonImageId);
                    ((ViewGroup.MarginLayoutParams) ((ImageView) pickerLayout.findViewById(ViewIds.mediaPicker_back_button)).getLayoutParams()).setMargins(margin, margin, margin, margin);
                }
            }

            // A drawable named menu in the app package, if present, replaces the sort spinner icon
            // with the same size and margin, whether or not a back image was given.
            int menuDrawableId = mRefContext.get().getResources().getIdentifier("menu", "drawable", mRefContext.get().getPackageName());
            if (menuDrawableId != 0) {
                int margin = a.a.b.b.g.AppUtils.dpToPx(mRefContext.get(), builder.buttonImageMargin);
                RelativeLayout pickerLayout = (MediaPickerLayout) pickerView;
                ((ImageView) pickerLayout.findViewById(ViewIds.short_spinner)).getLayoutParams().width = width;
                ((ImageView) pickerLayout.findViewById(ViewIds.short_spinner)).getLayoutParams().height = height;
                ((ImageView) pickerLayout.findViewById(ViewIds.short_spinner)).setImageResource(menuDrawableId);
                ((ViewGroup.MarginLayoutParams) ((ImageView) pickerLayout.findViewById(ViewIds.short_spinner)).getLayoutParams()).setMargins(margin, margin, margin, margin);
            }
        }

        //selected number text font
        if (builder.font != null && !builder.font.equals("")) {
            // Kept on the field because FolderLoadTask also uses it for the empty-folder message.
            numberTextFont = Typeface.createFromAsset(mRefContext.get().getAssets(), builder.font);
            pickerView.setNumberTextFont(numberTextFont);
        }

        //configure recycler of selected items
        if (builder.showSelectedList) {
            // Build the options
            selectedGridBuilder = ImageTextRecycler.createBuilder(mRefContext.get(), selectedGridClickListener);
            // The selected panel copies only the text, stroke, font, caps, scale, load animation,
            // error image, placeholder and color-filter options; grid layout, checkbox and gravity
            // options are set by hand below.
            if (builder.textSize != null) {
                selectedGridBuilder.setTextSize(builder.textSize);
            }
            if (builder.strokeColor != null) {
                selectedGridBuilder.setStrokeColor(builder.strokeColor);
            }
            if (builder.font != null) {
                selectedGridBuilder.titleFont = builder.font;
            }
            if (builder.textAllCaps != null) {
                selectedGridBuilder.setTextAllCaps(builder.textAllCaps);
            }
            if (builder.scaleType != null) {
                selectedGridBuilder.scaleType = builder.scaleType;
            }
            if (builder.animateOnLoad != null && builder.animateOnLoad) {
                selectedGridBuilder.animateOnLoad = true;
            }
            if (builder.errorImageName != null) {
                selectedGridBuilder.errorImageName = builder.errorImageName;
            }
            // A placeholder needs a non-empty name and both sizes; any one missing leaves the
            // panel without one.
            if ((builder.placeholderName != null) && !builder.placeholderName.equals("")) {
                if ((builder.placeholderWidth != null) && (builder.placeholderHeight != null)) {
                    selectedGridBuilder.setPlaceholder(builder.placeholderName, builder.placeholderWidth, builder.placeholderHeight);
                }
            }
            // Color filters need all three style colors; with any of them null the panel keeps its
            // unfiltered images.
            if (customStyle) {
                if ((builder.styleTextColor != null) && (builder.styleSecondaryColor != null) && (builder.styleAccentColor != null)) {
                    selectedGridBuilder.setColorFilters(builder.styleTextColor, builder.styleSecondaryColor, builder.styleAccentColor);
                }
            }

            // Starts empty; toggleMediaSelection adds one panel item per picked URI and removes
            // them by URI.
            ArrayList<MediaItem> selectedList = new ArrayList<>();
            // Decoded once here and used below as the view-button bitmap of every panel thumbnail.
            Bitmap deleteIcon = BitmapFactory.decodeResource(mRefContext.get().getResources(), ResourceIds.delete);

            // set selected panel properties
            selectedGridBuilder.setLinear(ImageTextRecycler.Orientation.HORIZONTAL, null, new FloatPair(1.0f, 1.0f));
            // Custom style: accent borders of width 2 in both states, style text and accent for
            // the two text states, and header-colored backgrounds.
            if (customStyle) {
                selectedGridBuilder.setBorder(styleAccentColor, styleAccentColor, 2);
                selectedGridBuilder.setTextColors(styleTextColor, styleAccentColor);
                selectedGridBuilder.setBackgroundColors(builder.styleHeaderColor, builder.styleHeaderColor);
            } else {
                // Each branch is gated on the plain option but passes its selected counterpart for
                // both states, so panel items look the same whether or not they are selected.
                if (builder.textColor != null) {
                    selectedGridBuilder.setTextColors(builder.selectedTextColor, builder.selectedTextColor);
                }
                if (builder.itemBackgroundColor != null) {
                    selectedGridBuilder.setBackgroundColors(builder.selectedItemBackgroundColor, builder.selectedItemBackgroundColor);
                }
                if (builder.borderColor != null && builder.selectedBorderColor != null) {
                    selectedGridBuilder.setBorder(builder.selectedBorderColor, builder.selectedBorderColor, 2);
                }

            }

            // Fixed spacing and gravity values that ignore the Builder, so the strip keeps the
            // same compact layout whatever the main grids use.
            selectedGridBuilder.setItemMargin(3);
            selectedGridBuilder.setItemPadding(2);
            selectedGridBuilder.setTextGravity(2);
            selectedGridBuilder.draggable = false;
            selectedGridBuilder.margin = 3;
            selectedGridBuilder.centerEnabled = false;
            // Removing or selecting inside the panel reports through these two listeners, both
            // made in the constructor with this picker.
            selectedGridBuilder.removeListener = selectedGridRemoveListener;
            selectedGridBuilder.selectionChangedListener = selectedGridSelectionListener;
            boolean scrollOnSelect = builder.scrollOnSelect;
            // The panel uses single selection whatever the picker's own selection mode is.
            selectedGridBuilder.selectionMode = ImageTextRecycler.SelectionMode.SINGLE;
            selectedGridBuilder.scrollOnSelect = scrollOnSelect;
            // Every panel thumbnail gets the delete icon as an 18 by 18 view button with margin 3,
            // aligned to the parent's right edge.
            selectedGridBuilder.setViewButton(18, 18, 3, deleteIcon, RelativeLayout.ALIGN_PARENT_RIGHT, -1);

            // The play icon on selected thumbnails is used only for videos, and only when an
            // icon was supplied.
            if (mediaType == MediaType.VIDEO && builder.playIcon != null) {
                selectedGridBuilder.extraEnabled = Boolean.TRUE;
                selectedGridBuilder.extraBitmap = builder.playIcon;
                selectedGridBuilder.extraWidth = 20;
                selectedGridBuilder.extraHeight = 20;
                selectedGridBuilder.extraRule = RelativeLayout.CENTER_IN_PARENT;
                selectedGridBuilder.extraRule2 = -1;
                selectedGridBuilder.extraAlpha = 1.0f;
            }
            // The panel is built, given its empty list, and its root view added to the
            // selected_recycler_layout container; a null root view is not added.
            ImageTextRecycler selectedRecycler = selectedGridBuilder.build();
            selectedGrid = selectedRecycler;
            selectedRecycler.setItems(selectedList);

            // Get the view
            View selectedView = selectedGrid.getRootView();

            // add the view to the selected panel
            if (selectedView != null) {
                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.selected_recycler_layout)).addView(selectedView);
            }
        }

        //selected item header font
        if (builder.selectedHeaderFont != null && !builder.selectedHeaderFont.equals("")) {
            // Like the header font, an empty name skips the asset lookup and keeps the layout's
            // default typeface.
            Typeface font =
                    Typeface.createFromAsset(mRefContext.get().getAssets(), builder.selectedHeaderFont);
            pickerView.setSelectedHeaderTextFont(font);
        }

        // ACCESS_MEDIA_LOCATION is requested only when missing. The context is cast to Activity
        // for the request, so it must be an Activity whenever the permission is not yet granted;
        // 1905 is the request code returned with the result.
        if (ContextCompat.checkSelfPermission(mRefContext.get(),
                Manifest.permission.ACCESS_MEDIA_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // permission not granted, request it
            ActivityCompat.requestPermissions((Activity) mRefContext.get(),
                    new String[]{
                            Manifest.permission.ACCESS_MEDIA_LOCATION},
                    1905);
        }
        // Popup rows: id 0 for date order and id 1 for name order. These match the stored sort
        // values, where 0 means date_added DESC, so setSelected with a stored value checks the
        // matching row.
        ArrayList<MediaItem> list = new ArrayList<>();
        MediaItem mItem = new MediaItem(0);
        mItem.name =  "        " + mRefContext.get().getString(StringIds.txt_date);
        MediaItem mItem2 = new MediaItem(1);
        mItem2.name =  "        " + mRefContext.get().getString(StringIds.txt_name);
        list.add(mItem);
        list.add(mItem2);

        // Build the options
        popupGridBuilder = ImageTextRecycler.createBuilder(mRefContext.get(), popupListener);
        // Fixed text size and stroke color; unlike the main grids the popup ignores textSize and
        // strokeColor.
        popupGridBuilder.setTextSize(15);
        popupGridBuilder.setStrokeColor(16);
        if (builder.font != null) {
            popupGridBuilder.titleFont = builder.font;
        }
        if (builder.textAllCaps != null) {
            popupGridBuilder.setTextAllCaps(builder.textAllCaps);
        }
        if (customStyle) {
            if ((builder.styleTextColor != null) && (builder.styleSecondaryColor != null) && (builder.styleAccentColor != null)) {
                popupGridBuilder.setColorFilters(builder.styleTextColor, builder.styleSecondaryColor, builder.styleAccentColor);
            }
        }

        // set sort popup properties
        popupGridBuilder.setLinear(ImageTextRecycler.Orientation.VERTICAL, 2f, null);
        // Black backgrounds come first and are replaced below only when custom style or the plain
        // itemBackgroundColor option applies.
        popupGridBuilder.setBackgroundColors(Color.BLACK, Color.BLACK);
        popupGridBuilder.setCheckbox(true, "check", "uncheck", 20, 20, 5, 15);
        // Custom style gives popup rows the style text color in both states and the header color
        // as background.
        if (customStyle) {
            popupGridBuilder.setTextColors(styleTextColor, styleTextColor);
            popupGridBuilder.setBackgroundColors(builder.styleHeaderColor, builder.styleHeaderColor);
        } else {
            // Plain style is gated on textColor and itemBackgroundColor but applies the header
            // text and header background colors, so the popup matches the header.
            if (builder.textColor != null) {
                popupGridBuilder.setTextColors(builder.headerTextColor, builder.headerTextColor);
            }
            if (builder.itemBackgroundColor != null) {
                popupGridBuilder.setBackgroundColors(builder.headerBackgroundColor, builder.headerBackgroundColor);
            }
        }
        popupGridBuilder.draggable = false;
        popupGridBuilder.centerEnabled = false;
        popupGridBuilder.setTextGravity(0);
        boolean scrollOnSelect = builder.scrollOnSelect;
        // MULTIPLE mode with checkboxes; clearPopupSelection runs before each setSelected, which
        // leaves only the stored sort row checked.
        popupGridBuilder.selectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;
        popupGridBuilder.scrollOnSelect = scrollOnSelect;

        //build and configure the popup view
        ImageTextRecycler popupRecycler = popupGridBuilder.build();
        // Same build, set items, add root view order as the selected panel, into the
        // spinner_popup_layout container.
        popupGrid = popupRecycler;
        popupRecycler.setItems(list);

        // Get the view
        View popupView = popupGrid.getRootView();

        // add the view to the popup layout
        if (popupView != null) {
            ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.spinner_popup_layout)).addView(popupView);
        }

        // The default shared preferences of the application context, so sort choices outlast this
        // picker.
        preferences = PreferenceManager.getDefaultSharedPreferences(mRefContext.get().getApplicationContext());
        preferencesEditor = preferences.edit();
        // In SINGLE mode picks return at once through selectSingleMedia, so the selected layout is
        // hidden.
        if (selectionMode == ImageTextRecycler.SelectionMode.SINGLE) {
            ((RelativeLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.selected_layout)).setVisibility(View.GONE);
        }
    }

    // single selection: the picked item is returned right away
    public static void selectSingleMedia(MediaPicker picker, int position) {
        // The cell is deselected so the grid keeps nothing checked, and selectedUris is cleared
        // before and after so it holds only this URI during the callback. The listener receives
        // the live list, which is emptied as soon as the call returns, so a listener that keeps it
        // must copy it first.
        if (picker.mRefMediaPickerListener != null) {
            picker.mediaAdapter.deselect(position);
            picker.selectedUris.clear();
            MediaItem item = picker.mediaAdapter.getItem(position);
            picker.selectedUris.add(item.uri);
            picker.mRefMediaPickerListener.get().onMediaListChanged(picker.selectedUris);
            picker.selectedUris.clear();
        }
    }

    // multiple selection: adds or removes the item and undoes it when the limit is exceeded
    public static void toggleMediaSelection(MediaPicker picker, int position) {
        // item.selected is the grid's current state of the tapped cell: false drops its URI, true
        // adds it. Both paths test selectedUris with contains, so a URI is never added twice and
        // removing one that is absent changes nothing.
        MediaItem item = picker.mediaAdapter.getItem(position);
        Uri uri = item.uri;
        boolean selected = item.selected;
        // Loop counter for the rollback below.
        int i = 0;
        // The inner loop runs once per held URI, but after the first removal contains is false, so
        // each URI is removed and reported at most once.
        if (!selected) {
            if (picker.selectedUris.size() > 0) {
                for (int j = 0; j < picker.selectedUris.size(); j++) {
                    if (picker.selectedUris.contains(uri)) {
                        picker.selectedUris.remove(uri);
                        MediaCallback selectedGrid = picker.selectedGrid;
                        if (selectedGrid != null) {
                            // The panel entry is found by URI because panel items carry their own
                            // ids, not grid positions.
                            selectedGrid.removeByUri(uri);
                        }
                        WeakReference<PickerView.PickerListener> listener = picker.mRefMediaPickerListener;
                        if (listener != null) {
                            listener.get().onMediaSelected(uri, selected);
                        }
                    }
                }
            }
        } else {
            // Add path: the URI is appended only when contains found no earlier copy, so a
            // repeated true state leaves list and panel unchanged.
            boolean alreadySelected = false;
            if (picker.selectedUris.size() > 0) {
                for (int j = 0; j < picker.selectedUris.size(); j++) {
                    if (picker.selectedUris.contains(uri)) {
                        alreadySelected = true;
                    }
                }
            }
            if (!alreadySelected) {
                picker.selectedUris.add(uri);
                if (picker.selectedGrid != null) {
                    // A fresh id from View.generateViewId; panel items are later matched by URI,
                    // not by this id.
                    MediaItem panelItem = new MediaItem(View.generateViewId());
                    panelItem.uri = item.uri;
                    picker.selectedGrid.addItem(panelItem);
                }
                WeakReference<PickerView.PickerListener> listener = picker.mRefMediaPickerListener;
                if (listener != null) {
                    listener.get().onMediaSelected(uri, selected);
                }
            }
        }
        // Example with maxSelectable 3: three URIs are held and a fourth tap makes 4 > 3, so the
        // cell is deselected, its URI removed from list and panel with onMediaSelected(uri,
        // false), onMaxSelectionReached(position) fires and the grid refreshes, leaving 3.
        if (picker.maxSelectable != -1 && picker.selectedUris.size() > picker.maxSelectable) {
            picker.mediaAdapter.deselect(position);
            if (picker.selectedUris.size() > 0) {
                for (; i < picker.selectedUris.size(); i++) {
                    if (picker.selectedUris.contains(uri)) {
                        picker.selectedUris.remove(uri);
                        MediaCallback selectedGrid = picker.selectedGrid;
                        if (selectedGrid != null) {
                            selectedGrid.removeByUri(uri);
                        }
                        WeakReference<PickerView.PickerListener> listener = picker.mRefMediaPickerListener;
                        if (listener != null) {
                            listener.get().onMediaSelected(uri, false);
                        }
                    }
                }
            }
            WeakReference<PickerView.PickerListener> listener = picker.mRefMediaPickerListener;
            if (listener != null) {
                listener.get().onMaxSelectionReached(position);
                picker.mediaAdapter.refresh();
            }
        }
        // Runs on every path so the counter, done button and panel visibility match the new list
        // size.
        picker.updateDoneButton();
    }

    /**
     * Copies every non-null builder option onto a grid builder. The folder grid always gets 2
     * equal columns, though only when gridColumns is set. It also gets the text size plus 2,
     * so for example 5 becomes 7. It never gets a checkbox or a view button.
     */
    public final void applyGridConfig(ImageTextRecycler.Builder folderGridBuilder, Builder options,
                                      boolean isFolderGrid) {
        // Each option is copied only when non-null, so anything left unset keeps whatever value
        // the target builder already had.
        if (options.draggable != null) {
            folderGridBuilder.draggable = options.draggable;
        }
        if (options.centerEnabled != null) {
            folderGridBuilder.centerEnabled = options.centerEnabled;
        }
        if (options.width != null) {
            folderGridBuilder.width = options.width;
        }
        if (options.height != null) {
            folderGridBuilder.height = options.height;
        }
        if (options.margin != null) {
            folderGridBuilder.margin = options.margin;
        }
        if (options.gridColumns != null) {
            if (!isFolderGrid) {
                folderGridBuilder.setGrid(options.gridColumns, options.gridWeights);
            } else {
                folderGridBuilder.setGrid(2, new FloatPair(1.0f, 1.0f));
            }
        }
        // setLinear runs after setGrid, so when both gridColumns and linearOrientation are set the
        // linear call comes last.
        if (options.linearOrientation != null) {
            folderGridBuilder.setLinear(options.linearOrientation, options.linearItemWeight, options.linearWeights);
        }
        if (options.textSize != null) {
            if (!isFolderGrid) {
                folderGridBuilder.setTextSize(options.textSize);
            } else {
                folderGridBuilder.setTextSize(options.textSize.intValue() + 2);
            }
        }
        if (options.strokeColor != null) {
            folderGridBuilder.setStrokeColor(options.strokeColor);
        }
        if (options.font != null) {
            folderGridBuilder.titleFont = options.font;
        }
        if (options.textAllCaps != null) {
            folderGridBuilder.setTextAllCaps(options.textAllCaps);
        }
        if (options.strokeWidth != null) {
            folderGridBuilder.strokeWidth = options.strokeWidth.intValue();
        }
        if (options.cornerRadius != null) {
            folderGridBuilder.cornerRadius = options.cornerRadius.intValue();
        }
        if (options.itemPadding != null) {
            folderGridBuilder.setItemPadding(options.itemPadding);
        }

        // Custom style: style text and accent for the two text states, style background for both
        // backgrounds, and a header to accent border of borderWidth.
        if (customStyle) {
            folderGridBuilder.setTextColors(options.styleTextColor, options.styleAccentColor);
            folderGridBuilder.setBackgroundColors(options.styleBackgroundColor, options.styleBackgroundColor);
            folderGridBuilder.setBorder(options.styleHeaderColor, options.styleAccentColor, options.borderWidth);
        } else {
            // Plain style: text and background colors are gated on their unselected option only
            // and pass the selected option with it; the border needs all three of its values.
            if (options.textColor != null) {
                folderGridBuilder.setTextColors(options.textColor, options.selectedTextColor);
            }
            if (options.itemBackgroundColor != null) {
                folderGridBuilder.setBackgroundColors(options.itemBackgroundColor, options.selectedItemBackgroundColor);
            }
            if (options.borderColor != null && options.borderWidth != null && options.selectedBorderColor != null) {
                folderGridBuilder.setBorder(options.borderColor, options.selectedBorderColor, options.borderWidth);
            }
        }
        if (options.scaleType != null) {
            folderGridBuilder.scaleType = options.scaleType;
        }
        if (options.animateOnLoad != null && options.animateOnLoad) {
            folderGridBuilder.animateOnLoad = true;
        }
        // Checkboxes are set only for the media grid, and only when both the checked and unchecked
        // image names are given.
        if (options.checkboxEnabled != null && !isFolderGrid) {
            if ((options.checkedImageName != null) && (options.uncheckedImageName != null)) {
                folderGridBuilder.setCheckbox(
                        options.checkboxEnabled,
                        options.checkedImageName,
                        options.uncheckedImageName,
                        options.checkboxWidth,
                        options.checkboxHeight,
                        options.checkboxRule,
                        options.checkboxMargin
                );
            }
        }

        if (options.itemMargin != null) {
            folderGridBuilder.setItemMargin(options.itemMargin);
        }
        if (options.textGravity != null) {
            folderGridBuilder.setTextGravity(options.textGravity);
        }

        // The view button is set only when all six of its fields are present.
        if (options.viewButtonWidth != null && (options.viewButtonHeight != null) && (options.viewButtonMargin != null) && (options.playIcon != null)
                && (options.viewButtonRule != null) && (options.viewButtonRule2 != null) && !isFolderGrid) {
            folderGridBuilder.setViewButton(
                    options.viewButtonWidth,
                    options.viewButtonHeight,
                    options.viewButtonMargin,
                    options.playIcon,
                    options.viewButtonRule,
                    options.viewButtonRule2
            );
        }
        // An animation needs a non-empty name, a display mode and an anim resource of that name;
        // animation and displayMode are set together only when loadAnimation returns one.
        if (options.animationName != null && !options.animationName.equals("")) {
            if (options.displayMode != null) {
                int id =
                        mRefContext.get().getResources()
                                .getIdentifier(options.animationName, "anim", mRefContext.get().getPackageName());
                if (id != 0) {
                    Animation anim = AnimationUtils.loadAnimation(mRefContext.get(), id);
                    if (anim != null) {
                        folderGridBuilder.animation = anim;
                        folderGridBuilder.displayMode = options.displayMode;
                    }
                }
            }
        }

        if (options.errorImageName != null) {
            folderGridBuilder.errorImageName = options.errorImageName;
        }
        // A placeholder needs a non-empty name and both sizes, the same rule as for the selected
        // panel.
        if ((options.placeholderName != null && !options.placeholderName.equals("")) && (options.placeholderWidth != null) && (options.placeholderHeight != null)) {
            {
                folderGridBuilder.setPlaceholder(options.placeholderName, options.placeholderWidth, options.placeholderHeight);
            }
        }
        // The check listener from the Builder is passed on as is; no listener made in this class
        // is put here.
        if (options.checkListener != null) {
            folderGridBuilder.checkListener = options.checkListener;
        }
        // Color filters need all three style colors, the same rule as for the panel and popup.
        if (customStyle) {
            if ((options.styleTextColor != null) && (options.styleSecondaryColor != null) && (options.styleAccentColor != null)) {
                folderGridBuilder.setColorFilters(options.styleTextColor, options.styleSecondaryColor, options.styleAccentColor);
            }
        }

    }

    public final void clearPopupSelection() {
        // Deselects by each item's id, which for popup rows is 0 or 1; called before setSelected
        // so that the stored sort row ends up the only one checked.
        ArrayList<MediaItem> selectedItems = popupGrid.getSelectedItems();
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                popupGrid.deselect(selectedItems.get(i).id);
            }
        }
    }

    public final void updateTitle() {
        // Joins the choose string, a space and the pictures string for IMAGE; any other type uses
        // the video string.
        String title = "";
        if (mediaType == MediaType.IMAGE) {
            title = mRefContext.get().getResources().getString(StringIds.choose) + " " + mRefContext.get().getResources().getString(
                    StringIds.pictures);
        } else {
            title = mRefContext.get().getResources().getString(StringIds.choose) + " " + mRefContext.get().getResources().getString(
                    StringIds.video);
        }

        ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.title_textView)).setText(title);
    }

    public void loadFolders() {
        // The folder grid is set to single selection, no scroll and not deselectable before
        // build(). Its recycler view goes into the folder container, the popup shows the stored
        // folder sort, and only then does the background load start.
        folderGridBuilder.selectionMode = ImageTextRecycler.SelectionMode.SINGLE;
        folderGridBuilder.scrollOnSelect = false;
        folderGridBuilder.setDeselectable(false);
        ImageTextRecycler folderRecycler = folderGridBuilder.build();
        folderAdapter = folderRecycler;
        View rootView = (View) folderRecycler.recycler;
        ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_folder_layout)).addView(rootView);
        updateTitle();
        clearPopupSelection();
        // The stored folder sort, 0 when never saved, picks the popup row whose id matches it.
        popupGrid.setSelected(preferences.getInt("folderSortingById", 0), true);
        // execute runs doInBackground off the main thread and onPostExecute back on it; folderTask
        // is kept so onBack can cancel it.
        folderTask = new FolderLoadTask();
        folderTask.execute();
    }

    @Override
    public View getView() {
        return (View) pickerView;
    }

    /**
     * Closes the sort popup and hands the listener the live selectedUris list, not a copy; the
     * picker keeps editing that same list afterwards.
     */
    @Override
    public void onDone() {
        ((MediaPickerLayout) pickerView).hideSpinnerPopup();
        if (mRefMediaPickerListener != null) {
            mRefMediaPickerListener.get().onMediaListChanged(selectedUris);
        }
    }

    /**
     * In media state, back returns to folders: counter refreshed, media container hidden and
     * emptied, back button hidden unless showBackButton, folder grid shown. A pending or running
     * mediaTask is cancelled, which per AsyncTask stops its onPostExecute from running. In folder
     * state the folder load is cancelled and the listener told the picker was dismissed.
     */
    @Override
    public void onBack() {
        ((MediaPickerLayout) pickerView).hideSpinnerPopup();
        if (viewState == ViewState.SHOWING_MEDIA) {
            updateSelectedCount(selectedUris);
            ((MediaPickerLayout) pickerView).showLoading();
            ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_images_layout)).setVisibility(View.GONE);
            if (!mShowBackButton) {
                ((ImageView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_back_button)).setVisibility(View.GONE);
            }
            ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_folder_layout)).setVisibility(View.VISIBLE);
            ((MediaPickerLayout) pickerView).hideLoading();
            updateTitle();

            ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_images_layout)).removeAllViews();
            // mediaTask is read with no null check, so this branch expects a media load to have
            // been started before SHOWING_MEDIA was set.
            if (mediaTask.getStatus() == AsyncTask.Status.PENDING) {
                mediaTask.cancel(true);
            }
            if (mediaTask.getStatus() == AsyncTask.Status.RUNNING) {
                mediaTask.cancel(true);
            }
            // With mediaAdapter null, a MediaLoadTask that still reaches onPostExecute skips all
            // of its view work.
            mediaAdapter = null;
            viewState = ViewState.SHOWING_FOLDERS;
            clearPopupSelection();

            // The popup goes back to the stored folder sort, since in media state it may have
            // shown the media sort.
            int lastFolderSortOption = preferences.getInt("folderSortingById", 0);
            popupGrid.setSelected(lastFolderSortOption, true);
        } else {
            // Cancelling a finished task does nothing, so only pending or running folder loads are
            // stopped.
            if (folderTask.getStatus() == AsyncTask.Status.PENDING) {
                folderTask.cancel(true);
            }
            if (folderTask.getStatus() == AsyncTask.Status.RUNNING) {
                folderTask.cancel(true);
            }
            if (mRefMediaPickerListener != null) {
                mRefMediaPickerListener.get().onDismissed();
            }
        }
    }

    /**
     * Background folder scan; it writes the outer folders and folderItems fields, which
     * onPostExecute then reads on the main thread.
     */
    public class FolderLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... integers) {
            // With the context gone it returns false and leaves folders and folderItems as they
            // were; onPostExecute does not read the result.
            if (mRefContext.get() != null) {
                folders.clear();

                // Stored 0 maps to DATE_DESC and any other value to NAME_ASC, matching the popup
                // row ids 0 and 1.
                SortOrder fSorting = preferences.getInt("folderSortingById", 0) == 0 ? SortOrder.DATE_DESC : SortOrder.NAME_ASC;

                if(mediaType == MediaType.IMAGE) {
                    Context context = mRefContext.get();
                    String[] filters = mimeFilters;
                    boolean original = requireOriginal;
                    ArrayList<MediaModel> list = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        // One seenBuckets list is shared by every groupIntoFolders call of this
                        // scan, along with the output list.
                        ArrayList seenBuckets = new ArrayList<>();
                        String[] projection = {"_id", "date_added", "_size", "bucket_display_name", "bucket_id",
                                "mime_type", "_data", "_data"};
                        // Date order is newest first by date_added; name order compares
                        // bucket_display_name case-insensitively through COLLATE NOCASE.
                        String order = fSorting == SortOrder.DATE_DESC ? "date_added DESC" : "bucket_display_name COLLATE NOCASE ASC";
                        cursor = context.getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
                        // A missing column throws here, so the whole scan lands in the catch with
                        // an empty list.
                        int idColumn = cursor.getColumnIndexOrThrow("_id");
                        int dateColumn = cursor.getColumnIndexOrThrow("date_added");
                        int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                        int bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id");
                        int mimeColumn = cursor.getColumnIndexOrThrow("mime_type");
                        int dataColumn = cursor.getColumnIndexOrThrow("_data");
                        int secondDataColumn = cursor.getColumnIndexOrThrow("_data");
                        // The do-while starts after moveToFirst, which is why the count is checked
                        // first: an empty cursor reads no row.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                long id = cursor.getLong(idColumn);
                                // date_added holds seconds; for example 90 becomes 90,000 ms
                                // before it goes into Date.
                                Date date = new Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn)));
                                String bucketName = cursor.getString(bucketNameColumn);
                                int bucketId = cursor.getInt(bucketIdColumn);
                                String mime = cursor.getString(mimeColumn);
                                String path = cursor.getString(dataColumn);
                                cursor.getString(secondDataColumn);
                                // The row id is appended to the external images table URI, so id
                                // 42 gives that table's URI ending in /42.
                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                // Both conditions must hold; below API 29 the plain URI is kept
                                // even when requireOriginal is true.
                                if (original && Build.VERSION.SDK_INT >= 29) {
                                    uri = MediaStore.setRequireOriginal(uri);
                                }
                                // Rows with a null or empty mime type are dropped. A filter
                                // matches as a suffix, so png matches image/png; each match passes
                                // path, bucket, URI, date and mime to groupIntoFolders.
                                if (mime != null && !mime.equals("")) {
                                    if (filters != null && filters.length > 0) {
                                        for (String filter : filters) {
                                            if (mime.endsWith(filter)) {
                                                a.a.b.b.g.AppUtils.groupIntoFolders(context, path, bucketName, seenBuckets, bucketId, uri, date,
                                                        list, mime);
                                            }
                                        }
                                    } else {
                                        a.a.b.b.g.AppUtils.groupIntoFolders(context, path, bucketName, seenBuckets, bucketId, uri, date, list,
                                                mime);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception | Error e) {
                        // An Exception or Error is printed and the scan stops; whatever
                        // groupIntoFolders already added to list is kept.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    folders = list;
                } else if(mediaType == MediaType.VIDEO) {
                    Context context = mRefContext.get();
                    String[] filters = mimeFilters;
                    boolean original = requireOriginal;
                    ArrayList<MediaModel> list = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        ArrayList seenBuckets = new ArrayList<>();
                        String[] projection = {"_id", "date_added", "_size", "bucket_display_name", "bucket_id",
                                "mime_type", "_data"};
                        String order = fSorting == SortOrder.NAME_ASC ? "bucket_display_name COLLATE NOCASE ASC" : "date_added DESC";
                        cursor = context.getContentResolver()
                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, order);
                        int idColumn = cursor.getColumnIndexOrThrow("_id");
                        int dateColumn = cursor.getColumnIndexOrThrow("date_added");
                        int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                        int bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id");
                        int mimeColumn = cursor.getColumnIndexOrThrow("mime_type");
                        int dataColumn = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                long id = cursor.getLong(idColumn);
                                Date date = new Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn)));
                                String bucketName = cursor.getString(bucketNameColumn);
                                int bucketId = cursor.getInt(bucketIdColumn);
                                String mime = cursor.getString(mimeColumn);
                                String path = cursor.getString(dataColumn);
                                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                if (original && Build.VERSION.SDK_INT >= 29) {
                                    uri = MediaStore.setRequireOriginal(uri);
                                }
                                if (mime != null && !mime.equals("")) {
                                    if (filters != null && filters.length > 0) {
                                        for (String filter : filters) {
                                            if (mime.endsWith(filter)) {
                                                a.a.b.b.g.AppUtils.groupIntoFolders(context, path, bucketName, seenBuckets, bucketId, uri, date,
                                                        list, mime);
                                            }
                                        }
                                    } else {
                                        a.a.b.b.g.AppUtils.groupIntoFolders(context, path, bucketName, seenBuckets, bucketId, uri, date, list,
                                                mime);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    folders = list;
                }

                // Each row's label is the folder name and count, so a folder named Camera holding
                // 12 items reads Camera (12); id and position both equal the folder index.
                folderItems.clear();
                if (folders.size() > 0) {
                    for (int i = 0; i < folders.size(); i++) {
                        MediaItem mItem = new MediaItem(i);
                        mItem.id = i;
                        mItem.uri = folders.get(i).coverUri;
                        mItem.name = folders.get(i).name + " " + "(" + folders.get(i).count + ")";
                        mItem.date = folders.get(i).date;
                        folderItems.add(mItem);
                    }
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Nothing happens until loadFolders has built folderAdapter; after that the grid gets
            // the rows, the loading view is hidden and the title reset.
            if (folderAdapter != null) {
                folderAdapter.setItems(folderItems);

                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_folder_layout)).setVisibility(View.VISIBLE);

                ((MediaPickerLayout) pickerView).hideLoading();

                updateTitle();

                // An empty scan shows the message in emptyMessageColor, and in numberTextFont when
                // one was loaded.
                if (folderItems.size() > 0) {
                    ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.msg_textView)).setVisibility(View.GONE);
                } else {
                    if (numberTextFont != null) {
                        ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.msg_textView)).setTypeface(numberTextFont);
                    }
                    ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.msg_textView)).setTextColor(emptyMessageColor);
                    ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.msg_textView)).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Lists one folder; execute must get that folder's index into folders as its single argument.
     */
    public class MediaLoadTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Written in doInBackground and shown as the header title in onPostExecute.
         */
        public String title = "";

        @Override
        public void onPreExecute() {
            // Shows the loading view on the main thread before the query starts.
            super.onPreExecute();

            ((MediaPickerLayout) pickerView).showLoading();
        }

        @Override
        public Boolean doInBackground(Integer... integers) {
            if (mRefContext.get() != null) {

                // The index must be valid for folders as left by the latest folder scan, or get
                // throws IndexOutOfBoundsException.
                int folderIndex = integers[0];
                String folderName = folders.get(folderIndex).name;
                int folderCount = folders.get(folderIndex).count;
                // Header text like Camera (12), using the count from the folder model, not the
                // number of rows this query returns.
                title = folderName + " (" + String.valueOf(folderCount) + ")";

                int folderId = folders.get(folderIndex).id;

                mediaItems.clear();

                // A separate key from the folder sort, so the two lists keep their own order.
                SortOrder sortOrder =
                        preferences.getInt("mediaSortingById", 0) == 0 ? SortOrder.DATE_DESC : SortOrder.NAME_ASC;

                if (mediaType == MediaType.IMAGE) {
                    Context context = mRefContext.get();
                    String[] filters = mimeFilters;
                    boolean original = requireOriginal;
                    ArrayList<MediaLink> list = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        String[] projection = {"_id", "date_added", "_size", "bucket_id", "bucket_display_name",
                                "_display_name", "mime_type", "_data"};
                        // The folder's bucket id is bound to the single placeholder in the
                        // selection bucket_id = ?.
                        String[] selectionArgs = {"" + folderId};
                        // Name order sorts by file display name case-insensitively; anything else
                        // gives newest first.
                        String order = sortOrder == SortOrder.NAME_ASC ? "_display_name COLLATE NOCASE ASC" : "date_added DESC";
                        cursor = context.getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ? ",
                                        selectionArgs, order);
                        int idColumn = cursor.getColumnIndexOrThrow("_id");
                        int dateColumn = cursor.getColumnIndexOrThrow("date_added");
                        int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                        // Unlike the other columns this uses getColumnIndex, which gives -1 rather
                        // than throwing when the column is missing.
                        int mimeColumn = cursor.getColumnIndex("mime_type");
                        int dataColumn = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.getCount() > 0) {
                            // The cursor starts before the first row and moveToNext is the loop
                            // test, so each row is read once.
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(idColumn);
                                Date date = new Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn)));
                                String name = cursor.getString(nameColumn);
                                String mime = cursor.getString(mimeColumn);
                                cursor.getString(dataColumn);
                                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                if (original && Build.VERSION.SDK_INT >= 29) {
                                    uri = MediaStore.setRequireOriginal(uri);
                                }
                                if (mime != null && !mime.equals("")) {
                                    if (filters != null && filters.length > 0) {
                                        for (String filter : filters) {
                                            if (mime.endsWith(filter)) {
                                                // Images get duration 0; one MediaLink is added per
                                                // matching filter.
                                                list.add(new MediaLink(id, uri, name, date, 0, mime));
                                            }
                                        }
                                    } else {
                                        list.add(new MediaLink(id, uri, name, date, 0, mime));
                                    }
                                }
                            }
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    mediaItems = list;
                } else if (mediaType == MediaType.VIDEO) {
                    Context context = mRefContext.get();
                    String[] filters = mimeFilters;
                    boolean original = requireOriginal;
                    ArrayList<MediaLink> list = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        String[] projection = {"_id", "date_added", "_size", "bucket_id", "bucket_display_name",
                                "_display_name", "mime_type", "_data", "duration"};
                        String[] selectionArgs = {"" + folderId};
                        String order = sortOrder == SortOrder.NAME_ASC ? "_display_name COLLATE NOCASE ASC" : "date_added DESC";
                        cursor = context.getContentResolver()
                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ? ",
                                        selectionArgs, order);
                        int idColumn = cursor.getColumnIndexOrThrow("_id");
                        int dateColumn = cursor.getColumnIndexOrThrow("date_added");
                        int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                        int mimeColumn = cursor.getColumnIndex("mime_type");
                        int dataColumn = cursor.getColumnIndexOrThrow("_data");
                        // Videos also read duration, which MediaStore keeps in milliseconds.
                        int durationColumn = cursor.getColumnIndexOrThrow("duration");
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(idColumn);
                                Date date = new Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn)));
                                String name = cursor.getString(nameColumn);
                                String mime = cursor.getString(mimeColumn);
                                cursor.getString(dataColumn);
                                int duration = cursor.getInt(durationColumn);
                                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                if (original && Build.VERSION.SDK_INT >= 29) {
                                    uri = MediaStore.setRequireOriginal(uri);
                                }
                                if (mime != null && !mime.equals("")) {
                                    if (filters != null && filters.length > 0) {
                                        for (String filter : filters) {
                                            if (mime.endsWith(filter)) {
                                                list.add(new MediaLink(id, uri, name, date, duration, mime));
                                            }
                                        }
                                    } else {
                                        list.add(new MediaLink(id, uri, name, date, duration, mime));
                                    }
                                }
                            }
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    mediaItems = list;
                }


                mediaViewItems.clear();
                if (mediaItems.size() > 0) {
                    for (int i = 0; i < mediaItems.size(); i++) {
                        MediaItem mItem = new MediaItem(i);
                        mItem.id = i;
                        mItem.uri = mediaItems.get(i).uri;
                        mItem.date = mediaItems.get(i).date;
                        // With DURATION as sort field, video labels become hh:mm:ss; for example
                        // 3,725,000 ms is 1 hour, 2 minutes, 5 seconds and shows as 01:02:05.
                        if (mediaType == MediaType.VIDEO && sortField == SortField.DURATION) {
                            long Milliseconds = mediaItems.get(i).duration;
                            mItem.name = String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(Milliseconds),
                                    TimeUnit.MILLISECONDS.toMinutes(Milliseconds) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(Milliseconds) % TimeUnit.MINUTES.toSeconds(1));
                        }
                        // For example with maxDuration 30 the limit is 30,000 ms, so a 45,000 ms
                        // video is shown disabled.
                        if (mediaType == MediaType.VIDEO && maxDuration != -1) {
                            if (mediaItems.get(i).duration > maxDuration * durationConstant) {
                                mItem.disabled = true;
                            }
                        }
                        mediaViewItems.add(mItem);

                    }
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {

            // Skipped when mediaAdapter is null, as after onBack or before one is set.
            if (mediaAdapter != null) {
                mediaAdapter.setItems(mediaViewItems);

                ArrayList<MediaItem> allitems = mediaViewItems;
                ArrayList<Uri> selecteditems = selectedUris;

                // Every row whose URI is in selectedUris is marked again, so picks made earlier
                // stay checked; the cost is rows times held URIs.
                for (int i = 0; i < allitems.size(); i++) {
                    MediaItem mediaModel = allitems.get(i);
                    for (int j = 0; j < selecteditems.size(); j++) {
                        if (mediaModel.uri.equals(selecteditems.get(j))) {
                            if (mediaAdapter != null)
                                mediaAdapter.setSelected(i, true);
                        }
                    }
                }

                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_folder_layout)).setVisibility(View.GONE);

                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_images_layout)).setVisibility(View.VISIBLE);

                ((ImageView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.mediaPicker_back_button)).setVisibility(View.VISIBLE);

                ((MediaPickerLayout) pickerView).hideLoading();
                ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.title_textView)).setText(title);
            }

        }

    }

    /**
     * Counter, done button and panel visibility follow selectedUris, with the panel touched only
     * when the selected list is shown.
     */
    public final void updateDoneButton() {
        updateSelectedCount(selectedUris);
        // The done button appears with the first pick and disappears when the list is empty.
        if (selectedUris.size() > 0) {
            ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.done_textView)).setVisibility(View.VISIBLE);
            if (showSelectedListFlag) {
                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.selected_recycler_layout)).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) ((MediaPickerLayout) pickerView).findViewById(ViewIds.done_textView)).setVisibility(View.GONE);
            if (showSelectedListFlag) {
                ((LinearLayout) ((MediaPickerLayout) pickerView).findViewById(ViewIds.selected_recycler_layout)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * ONLY_SELECTED_NUMBER gives "(3)" for three picks; SELECTED_NUMBER_OUT_OF_MAX_ALLOWED gives
     * "(3/10)" with maxSelectable 10, or "(3)" when it is -1; DO_NOT_SHOW leaves the text as it
     * is.
     */
    public final void updateSelectedCount(ArrayList<Uri> selectedUris) {
        if (mCounterMode == CounterMode.ONLY_SELECTED_NUMBER) {
            String selected = "(" + selectedUris.size() + ")";
            ((MediaPickerLayout) pickerView).setPanelCount(selected);
        } else if (mCounterMode == CounterMode.SELECTED_NUMBER_OUT_OF_MAX_ALLOWED) {
            if (maxSelectable != -1) {
                String selected = "(" + selectedUris.size() + "/" + maxSelectable + ")";
                ((MediaPickerLayout) pickerView).setPanelCount(selected);
            } else {
                String selected = "(" + selectedUris.size() + ")";
                ((MediaPickerLayout) pickerView).setPanelCount(selected);
            }
        }
    }

    /**
     * Chooses which MediaStore table, images or video, both loaders query; anything not IMAGE is
     * treated as video by updateTitle.
     */
    public enum MediaType {
        IMAGE, VIDEO
    }

    /**
     * DURATION makes MediaLoadTask label video rows with their formatted length.
     */
    public enum SortField {
        DISPLAY_NAME, DURATION
    }

    /**
     * Read by the constructor to show or hide the counter, and by updateSelectedCount to build its
     * text.
     */
    public enum CounterMode {
        DO_NOT_SHOW, ONLY_SELECTED_NUMBER, SELECTED_NUMBER_OUT_OF_MAX_ALLOWED
    }

    /**
     * Plain option holder for the MediaPicker constructor; boxed fields left null mean not set,
     * and the constructor and applyGridConfig skip them.
     */
    public static final class Builder {
        // ===== Required =====
        public final Context context;
        public final PickerView.PickerListener listener;

        /**
         * The counter is hidden unless another mode is chosen.
         */
        public CounterMode counterMode = CounterMode.DO_NOT_SHOW;
        public MediaType mediaType = MediaType.IMAGE;
        public SortField sortField = SortField.DISPLAY_NAME;
        /**
         * -1 means no limit on picks or on video length.
         */
        public int maxSelectable = -1;
        public int maxDuration = -1;
        public boolean showBackButton = false;
        public Integer backgroundResource;
        public Integer backgroundColor;
        /**
         * When TRUE, the style colors below override the per-element color options.
         */
        public Boolean customStyle = Boolean.FALSE;

        // custom style colors
        public Integer styleBackgroundColor;
        public Integer styleHeaderColor;
        public Integer styleTextColor;
        public Integer styleSecondaryColor;
        public Integer styleAccentColor;

        // grid config
        public Boolean draggable;
        public Boolean centerEnabled;
        public ImageTextRecycler.SelectionMode selectionMode = ImageTextRecycler.SelectionMode.MULTIPLE;
        public Boolean scrollOnSelect = Boolean.FALSE;
        public Integer width;
        public Integer height;
        public Integer margin;
        public Integer gridColumns;
        public FloatPair gridWeights;
        public ImageTextRecycler.Orientation linearOrientation;
        public Float linearItemWeight;
        public FloatPair linearWeights;
        public Integer textSize;
        public Integer strokeColor;
        public Integer strokeWidth;
        public Integer cornerRadius;
        public Integer itemPadding;
        public Integer textColor;
        public Integer selectedTextColor;
        public Integer itemBackgroundColor;
        public Integer selectedItemBackgroundColor;
        public Integer borderColor;
        public Integer selectedBorderColor;
        public Integer borderWidth;
        public String font;
        public Boolean textAllCaps;
        public ImageView.ScaleType scaleType;
        public Boolean animateOnLoad = Boolean.FALSE;

        // checkbox
        public Boolean checkboxEnabled = Boolean.FALSE;
        public String checkedImageName;
        public String uncheckedImageName;
        public Integer checkboxWidth;
        public Integer checkboxHeight;
        public Integer checkboxRule;
        public Integer checkboxMargin;

        public Integer itemMargin;
        public Integer textGravity;

        // view button (the play icon)
        public Integer viewButtonWidth;
        public Integer viewButtonHeight;
        public Integer viewButtonMargin;
        /**
         * Used as the media grid's view button and, for videos, as the centered image on selected
         * panel thumbnails.
         */
        public Bitmap playIcon;
        public Integer viewButtonRule;
        public Integer viewButtonRule2;

        // label
        public String placeholderName;
        public Integer placeholderWidth;
        public Integer placeholderHeight;

        public String animationName;
        public ImageTextPresenter.DisplayMode displayMode;
        public String errorImageName;
        public MediaCallback.IndexListener checkListener;
        /**
         * Matched as suffixes of the mime type; null keeps every row with a mime type.
         */
        public String[] mimeFilters;
        public Boolean requireOriginal;

        // header
        public Integer headerBackgroundColor = Color.BLACK;
        public Integer headerBackgroundResource;
        public Integer headerTextColor = Color.WHITE;
        public String headerFont = "";
        public Boolean headerTextAllCaps = Boolean.FALSE;
        public Boolean showHeaderText = Boolean.FALSE;
        public Integer headerTextSize = 20;
        public String backButtonImageName = "";
        /**
         * Passed through dpToPx and used on all four sides of the back and menu icons.
         */
        public Integer buttonImageMargin = 10;
        /**
         * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the icons wrap their content by default.
         */
        public Integer buttonImageWidth = -2;
        public Integer buttonImageHeight = -2;

        // selected panel
        public Boolean showSelectedList = Boolean.FALSE;
        public Integer selectedPanelNumberTextColor = Color.BLACK;
        public Integer selectedBackgroundColor = Color.WHITE;
        public String selectedHeaderFont = "";

        /**
         * Both arguments are checked for null only when the MediaPicker is constructed, not here.
         */
        public Builder(Context context, PickerView.PickerListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

}
