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
    public MediaPicker.SortField sortField;
    public MediaPicker.CounterMode counterMode;
    public Integer maxSelectable;
    public Integer maxDuration;
    public Boolean showBackButton;
    public Integer badgeStrokeWidth, fillColor, selectedColor, selectedBorderColor, selectedTextColor;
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
    public String backgroundImageName, backgroundImagePadding;
    public Integer backgroundImageWidth, backgroundImageHeight, backgroundImageMargin;
    public Boolean showSelectedListFlag;
    public Integer selectedPanelNumberColor;
    public String selectedHeaderFontPath;
    public Integer selectedBackgroundColor;
    public Boolean folderEnabled, folderFillWidth;
    public Integer gridCellSize, thumbnailMargin, rowTextSize, thumbnailSize;
    public FloatPair thumbnailPadding;
    public ImageTextRecycler.Orientation layoutDirection;
    public Float thumbnailScale;
    public FloatPair itemSpacing;
    public Integer gridPadding, gridPaddingBottom;
    public String numberFontPath;
    public Boolean textAllCaps;
    public Integer paddingLeft, paddingTop, paddingRight;
    public Integer panelCountColor, panelCountSize;
    public Integer checkColor, uncheckColor;
    public Integer columnCount, columnSpacing, gridOrientation;
    public ImageView.ScaleType imageScaleType;
    public Boolean wrapContent;
    public Boolean rowStyleEnabled;
    public String placeholderText, emptyText;
    public Integer rowHeight, rowSpacing, rowPadding, rowMargin;
    public Integer iconSize, iconColor;
    public Integer circleSize, circleColor, circleStrokeColor;
    public String playIconName;
    public Integer badgeX, badgeY;
    public String animationName;
    public ImageTextPresenter.DisplayMode animationType;
    public String dateFormat;
    public String badgeText;
    public Integer badgeTextSize, badgeTextColor;
    public Integer toolbarColor, statusbarColor;

    public MediaPickerOptions(Builder builder) {
        mediaType = builder.mediaType;
        counterMode = builder.counterMode;
        mimeFilters = builder.extensions;
        rowTextSize = builder.folderColumnCount;
        thumbnailPadding = builder.aspectRatioOnFolder;
        thumbnailSize = builder.mediaColumnCount;
        maxSelectable = builder.maxAllowed;
        gridPaddingBottom = builder.minSize;
        maxDuration = builder.maxSize;
        backgroundResource = builder.backDrawable;
        paddingRight = builder.tilePadding;
        backgroundColor = builder.backgroundColor;
        selectedBackgroundColor = builder.selectedBackgroundColor;
        paddingLeft = builder.horizontalPadding;
        paddingTop = builder.verticalPadding;
        textAllCaps = builder.showCamera;
        badgeText = builder.loadingDrawableName;
        badgeTextSize = builder.loadingDrawableRes;
        badgeTextColor = builder.errorDrawableRes;
        dateFormat = builder.errorDrawableName;
        panelCountColor = builder.textColor;
        panelCountSize = builder.titleColor;
        imageScaleType = builder.scaleType;
        selectionMode = builder.selectionMode;
        showFolderLabel = builder.cropEnabled;
        backgroundImageName = builder.folderGoBackName;
        backgroundImagePadding = builder.doneText;
        backgroundImageWidth = builder.thumbnailWidth;
        backgroundImageHeight = builder.thumbnailHeight;
        backgroundImageMargin = builder.thumbnailPadding;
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

        public Builder(Context context) {
        }
    }
}
