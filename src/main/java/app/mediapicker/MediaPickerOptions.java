/*
 * Carries the picker configuration from a caller's Builder to the picker across an Intent, which
 * is why the class is Serializable. The constructor copies only the Builder's fields, often into
 * options of a different name; every option it does not assign stays null. Boxed types are used
 * throughout so that null can mean "not set", which a primitive could not express.
 */
package app.mediapicker;

import android.content.Context;
import android.widget.ImageView;

import app.image.list.FloatPair;
import app.image.list.ImageTextRecycler;
import app.image.loader.ImageTextPresenter;
import app.mediapicker.loader.MediaPicker;

import java.io.Serializable;

/**
 * What the picker is asked to show, handed to MainPickerActivity as the Intent extra
 * "MediaPickerInfo". The caller fills a Builder; MediaPickerPresenter reads these fields, and a
 * null field keeps the picker's own default.
 */
public class MediaPickerOptions implements Serializable {

    public MediaPicker.MediaType mediaType;
    /**
     * Like most options below that have no Builder counterpart, this is never assigned by the
     * constructor and stays null.
     */
    public MediaPicker.SortField sortField;
    public MediaPicker.CounterMode counterMode;
    public Integer maxSelectable;
    public Integer maxDuration;
    public Boolean showBackButton;
    public Integer styleBackgroundColor, styleHeaderColor, styleTextColor, styleSecondaryColor, styleAccentColor;
    public Integer backgroundResource;
    public Integer backgroundColor;
    public String[] mimeFilters;
    public Boolean requireOriginal;
    public ImageTextRecycler.SelectionMode selectionMode;
    public Boolean showFolderLabel;
    public Integer headerBackgroundColor, headerBackgroundResource, headerTextColor;
    public String headerTextFontPath;
    public Boolean headerTextAllCaps, showHeaderText;
    public Integer headerTextSize;
    public String backButtonImageName, backgroundImagePadding;
    public Integer buttonImageWidth, buttonImageHeight, buttonImageMargin;
    public Boolean showSelectedListFlag;
    public Integer selectedPanelNumberColor;
    public String selectedHeaderFontPath;
    public Integer selectedBackgroundColor;
    public Boolean draggable, centerEnabled;
    public Integer width, height, margin, gridColumns;
    public FloatPair gridWeights;
    public ImageTextRecycler.Orientation linearOrientation;
    public Float linearItemWeight;
    public FloatPair linearWeights;
    public Integer textSize, strokeColor;
    public String font;
    public Boolean textAllCaps;
    public Integer strokeWidth, cornerRadius, itemPadding;
    public Integer textColor, selectedTextColor;
    public Integer itemBackgroundColor, selectedItemBackgroundColor;
    public Integer borderColor, selectedBorderColor, borderWidth;
    public ImageView.ScaleType imageScaleType;
    public Boolean animateOnLoad;
    public Boolean checkboxEnabled;
    public String checkedImageName, uncheckedImageName;
    public Integer checkboxWidth, checkboxHeight, checkboxRule, checkboxMargin;
    public Integer itemMargin, textGravity;
    public Integer viewButtonWidth, viewButtonHeight, viewButtonMargin;
    public String playIconName;
    public Integer viewButtonRule, viewButtonRule2;
    public String animationName;
    public ImageTextPresenter.DisplayMode displayMode;
    public String errorImageName;
    public String placeholderName;
    public Integer placeholderWidth, placeholderHeight;
    public Integer toolbarColor, statusbarColor;

    public MediaPickerOptions(Builder builder) {
        mediaType = builder.mediaType;
        counterMode = builder.counterMode;
        // Filled from Builder.extensions, so it holds the file endings the caller gave.
        mimeFilters = builder.extensions;
        // The Builder names differ from the option names: the folder column count is kept in
        // margin, and the folder aspect ratio in gridWeights. Changing either side means changing
        // this mapping.
        margin = builder.folderColumnCount;
        gridWeights = builder.aspectRatioOnFolder;
        gridColumns = builder.mediaColumnCount;
        maxSelectable = builder.maxAllowed;
        // minSize and maxSize are kept in strokeColor and maxDuration.
        strokeColor = builder.minSize;
        maxDuration = builder.maxSize;
        backgroundResource = builder.backDrawable;
        itemPadding = builder.tilePadding;
        backgroundColor = builder.backgroundColor;
        selectedBackgroundColor = builder.selectedBackgroundColor;
        // Horizontal and vertical padding are kept in strokeWidth and cornerRadius, and showCamera
        // in textAllCaps.
        strokeWidth = builder.horizontalPadding;
        cornerRadius = builder.verticalPadding;
        textAllCaps = builder.showCamera;
        placeholderName = builder.loadingDrawableName;
        // loadingDrawableRes and errorDrawableRes are kept in placeholderWidth and
        // placeholderHeight.
        placeholderWidth = builder.loadingDrawableRes;
        placeholderHeight = builder.errorDrawableRes;
        errorImageName = builder.errorDrawableName;
        textColor = builder.textColor;
        selectedTextColor = builder.titleColor;
        imageScaleType = builder.scaleType;
        selectionMode = builder.selectionMode;
        // cropEnabled is kept as showFolderLabel, folderGoBackName as backButtonImageName, and
        // doneText as backgroundImagePadding.
        showFolderLabel = builder.cropEnabled;
        backButtonImageName = builder.folderGoBackName;
        backgroundImagePadding = builder.doneText;
        // The three thumbnail values are kept in the buttonImage width, height and margin.
        buttonImageWidth = builder.thumbnailWidth;
        buttonImageHeight = builder.thumbnailHeight;
        buttonImageMargin = builder.thumbnailPadding;
        // showMediaType is kept as showHeaderText.
        showHeaderText = builder.showMediaType;
    }

    /**
     * The caller's words for the options. Sizes are in dp; drawables are named or given by id
     * (-1 for none).
     */
    public static class Builder {
        public MediaPicker.MediaType mediaType;
        public MediaPicker.CounterMode counterMode;
        /** Kept files end with one of these (for example "jpg"); none keeps all. */
        public String[] extensions;
        public Integer folderColumnCount;
        public FloatPair aspectRatioOnFolder;
        public Integer mediaColumnCount;
        public Integer maxAllowed;
        public Integer minSize;
        public Integer maxSize;
        public Integer backDrawable;
        public Integer tilePadding;
        public Integer backgroundColor;
        public Integer selectedBackgroundColor;
        public Integer horizontalPadding;
        public Integer verticalPadding;
        public Boolean showCamera;
        public String loadingDrawableName;
        public Integer loadingDrawableRes;
        public Integer errorDrawableRes;
        public String errorDrawableName;
        public Integer textColor;
        public Integer titleColor;
        public ImageView.ScaleType scaleType;
        public ImageTextRecycler.SelectionMode selectionMode;
        public Boolean cropEnabled;
        public String folderGoBackName;
        public String doneText;
        public Integer thumbnailWidth;
        public Integer thumbnailHeight;
        public Integer thumbnailPadding;
        public Boolean showMediaType;

        /**
         * The context is not kept. Every field starts null, so an untouched Builder yields options
         * that keep all of the picker's defaults.
         */
        public Builder(Context context) {
        }
    }
}
