package app.mediapicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.image.list.MediaCallback;
import app.mediapicker.MediaPickerOptions;
import app.mediapicker.StringIds;
import app.mediapicker.loader.MediaPicker;
import app.mediapicker.loader.PickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds and drives the media picker for a hosting Activity. Context and view are held weakly, so
 * the presenter does not keep a finished activity alive. Every use re-reads the reference and
 * skips its work once it has been cleared.
 */
public class MediaPickerPresenter implements MediaPickerContract, PickerView.PickerListener {

	@Override public void onMediaSelected(Uri uri, boolean isChecked) {

	}

	/**
	 * Constructor inputs, as the hosting activity hands them in.
	 */
	public static final class PickerArgs {

		public final Context context;

		public final MediaPickerOptions options;

		public PickerArgs(Context context, MediaPickerOptions options) {
			this.context = context;
			this.options = options;
		}
	}

	public WeakReference<Context> contextRef;
	public WeakReference<MediaPickerView> viewRef;
	public MediaCallback.IndexListener limitListener;
	public MediaPickerOptions options;
	public MediaPicker.MediaType mediaType;

	public PickerView loader;

	/**
	 * The context and options must be non-null, and the context must implement MediaPickerView;
	 * otherwise this throws RuntimeException. The context is then cast to Activity, so a
	 * non-Activity context fails with ClassCastException.
	 */
	public MediaPickerPresenter(PickerArgs args) {
		if (args.context == null ) {
			throw new RuntimeException("Context Cannot Be Null");
		}

		if (args.options == null ) {
			throw new RuntimeException("MediaPickerInfo Cannot Be Null");
		}

		contextRef = new WeakReference<>(args.context);
		options = args.options;
		this.mediaType = options.mediaType;

		if (args.context instanceof MediaPickerView) {
			viewRef = new WeakReference<>((MediaPickerView) args.context);
		} else {
			throw new RuntimeException("MediaPickerView can not be null");
		}
		
		if (contextRef.get() != null) {
			Activity activity=(Activity)contextRef.get();
			// Storage access is needed before the media can be listed
			if (ContextCompat.checkSelfPermission(contextRef.get(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(contextRef.get(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
				String[] permissions={
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				// If either storage permission is missing, loading does not start here. The host
				// receives the grant result under request code 1901 and must call startLoading
				// itself afterwards, because nothing else in this class calls it.
				ActivityCompat.requestPermissions(activity, permissions, 1901);
				return;
			}
			startLoading();
		}
	}

	/**
	 * Returns the picked URIs under the extra key "imageUriList" with RESULT_OK and closes the
	 * activity. An empty list is still delivered as RESULT_OK.
	 */
	@Override public void onMediaListChanged(ArrayList<Uri> list) {
		if (contextRef.get() != null) {

			Bundle bundle = new Bundle();
			// The picker empties its list right after this call, so the result keeps a copy.
			bundle.putParcelableArrayList("imageUriList", new ArrayList<>(list));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			Activity activity = (Activity) contextRef.get();
			if (activity != null) {
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	/**
	 * Back from the folder list closes the picker with no result.
	 */
	@Override public void onDismissed() {
		if (viewRef.get() != null) {
			viewRef.get().hideProgress();
		}
		if (contextRef.get() != null) {
			((Activity) contextRef.get()).finish();
		}
	}

	@Override public void onMaxSelectionReached(int position) {
		if (viewRef.get() != null && contextRef.get() != null) {
			String message;

			// Any media type other than IMAGE, null included, gets the video wording.
			if (mediaType == MediaPicker.MediaType.IMAGE) {

				message =
						contextRef.get().getString(StringIds.txt_MaxNum)
								+ " " + contextRef.get().getString(StringIds.maxImageSelected)
								+ " " + contextRef.get().getString(StringIds.txt_allowed) + ".";
			} else {
				message =
						contextRef.get().getString(StringIds.txt_MaxNum)
								+ " " + contextRef.get().getString(StringIds.maxVideoSelected)
								+ " " + contextRef.get().getString(StringIds.txt_allowed) + ".";
			}
			viewRef.get().showMessage(message);
		}
	}

	/**
	 * Copies the options onto the builder, each field only when it is non-null, so unset options
	 * keep the builder's own defaults. Fields tested in the same condition are applied all or
	 * none. If any one of them is null, the whole group keeps the defaults. Does nothing when the
	 * context has been cleared.
	 */
	public final void startLoading() {
		if (contextRef.get() == null) {
			return;
		}
		// Shows the out-of-limit text whenever the picker reports the selection limit was passed.
		limitListener = new MediaCallback.IndexListener() {
			@Override public void onCheckClicked(int index) {
				if (viewRef.get() != null && contextRef.get() != null) {
					viewRef.get().showMessage(contextRef.get().getString(StringIds.outOfLimit));
				}
			}
		};

		MediaPicker.Builder builder = new MediaPicker.Builder(contextRef.get(), this);
		if (options.mediaType != null)
			builder.mediaType = options.mediaType;

		if (options.sortField != null)
			builder.sortField = options.sortField;

		if (options.counterMode != null)
			builder.counterMode = options.counterMode;

		if (options.maxSelectable != null)
			builder.maxSelectable = options.maxSelectable;

		if (options.maxDuration != null)
			builder.maxDuration = options.maxDuration;

		if (options.showBackButton != null)
			builder.showBackButton = options.showBackButton;

		// customStyle is switched on only when all five of these fields are set; four are not
		// enough.
		if (options.badgeStrokeWidth!=null && options.fillColor!=null &&
				options.selectedColor!=null && options.selectedBorderColor!=null &&
				options.selectedTextColor!=null) {
			builder.customStyle = Boolean.TRUE;
			builder.styleBackgroundColor = options.badgeStrokeWidth;
			builder.styleHeaderColor = options.fillColor;
			builder.styleTextColor = options.selectedColor;
			builder.styleSecondaryColor = options.selectedBorderColor;
			builder.styleAccentColor = options.selectedTextColor;
		}

		if (options.backgroundResource!=null) {
			builder.backgroundResource = options.backgroundResource;
		}
		if (options.backgroundColor!=null) {
			builder.backgroundColor = options.backgroundColor;
		}

		if (options.mimeFilters != null) {
			builder.mimeFilters = options.mimeFilters;
		}

		if (options.requireOriginal != null) {
			builder.requireOriginal = options.requireOriginal;
		}

		// selectionMode and showFolderLabel are applied only together; either one alone is
		// ignored.
		if (options.selectionMode!=null && options.showFolderLabel!=null) {
			builder.selectionMode = options.selectionMode;
			builder.scrollOnSelect = options.showFolderLabel;
		}

		if (options.headerBackgroundColor!=null) {
			builder.headerBackgroundColor = options.headerBackgroundColor;
		}

		if (options.headerBackgroundResource!=null) {
			builder.headerBackgroundResource = options.headerBackgroundResource;
		}

		if (options.headerTextColor!=null) {
			builder.headerTextColor = options.headerTextColor;
		}

		if (options.headerTextFontPath!=null) {
			builder.headerFont = options.headerTextFontPath;
		}

		if (options.headerTextAllCaps!=null) {
			builder.headerTextAllCaps = options.headerTextAllCaps;
		}

		if (options.showHeaderText!=null) {
			builder.showHeaderText = options.showHeaderText;
		}

		if (options.headerTextSize!=null) {
			builder.headerTextSize = options.headerTextSize;
		}

		if (options.backgroundImageName!=null && options.backgroundImagePadding!=null) {
			int width = options.backgroundImageWidth;
			int height = options.backgroundImageHeight;
			int margin = options.backgroundImageMargin;
			builder.backButtonImageName = options.backgroundImageName;
			builder.buttonImageWidth = width;
			builder.buttonImageHeight = height;
			builder.buttonImageMargin = margin;
		}

		if (options.showSelectedListFlag!=null && options.selectedPanelNumberColor!=null &&
				options.selectedHeaderFontPath!=null && options.selectedBackgroundColor!=null) {
			builder.showSelectedList = options.showSelectedListFlag;
			builder.selectedPanelNumberTextColor = options.selectedPanelNumberColor;
			builder.selectedHeaderFont = options.selectedHeaderFontPath;
			builder.selectedBackgroundColor = options.selectedBackgroundColor;
		}

		if (options.folderEnabled!=null) {
			builder.draggable = options.folderEnabled;
		}

		if (options.folderFillWidth!=null) {
			builder.recyclerCentering = options.folderFillWidth;
		}

		if (options.gridCellSize!=null) {
			builder.width = options.gridCellSize;
		}

		if (options.thumbnailMargin!=null) {
			builder.height = options.thumbnailMargin;
		}

		if (options.rowTextSize!=null) {
			builder.margin = options.rowTextSize;
		}
		if (options.thumbnailSize!=null) {
			builder.gridColumns = options.thumbnailSize;
			builder.gridWeights = options.thumbnailPadding;
		}

		if (options.layoutDirection!=null) {
			builder.linearOrientation = options.layoutDirection;
			builder.linearItemWeight = options.thumbnailScale;
			builder.linearWeights = options.itemSpacing;
		}

		if (options.gridPadding!=null) {
			builder.selectedColor = options.gridPadding;
		}

		if (options.gridPaddingBottom!=null) {
			builder.strokeColor = options.gridPaddingBottom;
		}

		if (options.numberFontPath!=null) {
			builder.font = options.numberFontPath;
		}

		if (options.textAllCaps!=null) {
			builder.booleanOption = options.textAllCaps;
		}

		if (options.paddingLeft!=null) {
			builder.spacingHorizontal = options.paddingLeft;
		}

		if (options.paddingTop!=null) {
			builder.spacingVertical = options.paddingTop;
		}

		if (options.paddingRight!=null) {
			builder.itemSpacing = options.paddingRight;
		}

		if (options.panelCountColor!=null) {
			int panelCountColor = options.panelCountColor;
			int panelCountSize = options.panelCountSize;
			builder.textColor = panelCountColor;
			builder.selectedTextColor = panelCountSize;
		}

		if (options.checkColor!=null) {
			int checkColor = options.checkColor;
			int uncheckColor = options.uncheckColor;
			builder.itemBackgroundColor = checkColor;
			builder.selectedItemBackgroundColor = uncheckColor;
		}

		if (options.columnCount!=null && options.gridOrientation !=null && options.columnSpacing!=null) {
			builder.borderColor = options.columnCount;
			builder.selectedBorderColor = options.columnSpacing;
			builder.borderWidth = options.gridOrientation;
		}

		if (options.imageScaleType!=null) {
			builder.scaleType = options.imageScaleType;
		}
		if (options.wrapContent!=null) {
			// Only true is forwarded; false behaves the same as leaving it unset.
			if (options.wrapContent) {
				builder.centerEnabled = Boolean.TRUE;
			}
		}

		if (options.rowStyleEnabled!=null && options.placeholderText!=null
				&& options.emptyText !=null) {
			boolean rowStyleEnabled = options.rowStyleEnabled;
			int rowHeight = options.rowHeight;
			int rowSpacing = options.rowSpacing;
			int rowPadding = options.rowPadding;
			int rowMargin = options.rowMargin;
			builder.checkboxEnabled = rowStyleEnabled;
			builder.checkedImageName = options.placeholderText;
			builder.uncheckedImageName = options.emptyText;
			builder.checkboxWidth = rowHeight;
			builder.checkboxHeight = rowSpacing;
			builder.checkboxMargin = rowPadding;
			builder.checkboxPadding = rowMargin;
		}

		if (options.iconSize!=null) {
			builder.dividerColor = options.iconSize;
		}

		if (options.iconColor!=null) {
			builder.spacing = options.iconColor;
		}

		// The play badge is applied only when all six fields are set and playIconName names a
		// drawable in this app's package that decodes to a bitmap. getIdentifier returns 0 for an
		// unknown name, and then the whole group is skipped without an error.
		if (options.circleSize!=null && options.circleColor!=null && options.circleStrokeColor!=null
				&& options.playIconName!=null && options.badgeX!=null  && options.badgeY!=null
				) {
			// The play icon is given by its drawable resource name
			int playIconResourceId=contextRef.get().getResources().getIdentifier(options.playIconName,"drawable",contextRef.get().getPackageName());
			if (playIconResourceId!=0) {
				Bitmap playIcon=BitmapFactory.decodeResource(contextRef.get().getResources(),playIconResourceId);
				if (playIcon!=null) {
					builder.overlayWidth = options.circleSize;
					builder.overlayHeight = options.circleColor;
					builder.overlayMargin = options.circleStrokeColor;
					builder.overlayIcon = playIcon;
					builder.overlayGravity = options.badgeX;
					builder.overlayColor = options.badgeY;
				}
			}
		}

		if (options.animationName!=null && options.animationType!=null) {
			builder.animationName = options.animationName;
			builder.displayMode = options.animationType;
		}

		if (options.dateFormat!=null) {
			builder.titleText = options.dateFormat;
		}

		// An empty badge text counts as unset.
		if (options.badgeText!=null && !options.badgeText.equals("") &&
				options.badgeTextSize!=null && options.badgeTextColor!=null) {
			builder.labelText = options.badgeText;
			builder.labelSize = options.badgeTextSize;
			builder.labelColor = options.badgeTextColor;
		}

		if (limitListener != null) {
			builder.positionListener = limitListener;
		}

		// Folders are loaded first, then the loader's view is handed to the host. Toolbar and
		// status bar colours come last and are applied only while the host is still reachable.
		MediaPicker picker = new MediaPicker(builder);
		loader = picker;
		picker.loadFolders();
		View v = loader.getView();
		if (viewRef.get() != null) {
			viewRef.get().setDisplayMediaPickerView(v);
		}

		if (options.toolbarColor!=null && viewRef.get()!=null) {
			viewRef.get().setToolbarColor(options.toolbarColor);
		}
		if (options.statusbarColor!=null && viewRef.get()!=null) {
			viewRef.get().setStatusBarColor(options.statusbarColor);
		}

	}

}
