/*
 * Drives a media picker on behalf of a hosting activity that must also implement MediaPickerView.
 * The constructor validates its inputs, then either requests storage permissions and stops, or
 * calls startLoading. startLoading copies the set options into a MediaPicker.Builder, builds the
 * picker, loads its folders and hands the picker's view to the host. The presenter acts as the
 * picker's listener: a delivered list finishes the activity with RESULT_OK and the URIs, dismissal
 * finishes it with no result set, and onMaxSelectionReached shows a message. Context and view are
 * held weakly, so every callback checks them first.
 */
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

public class MediaPickerPresenter implements MediaPickerContract, PickerView.PickerListener {

	/**
	 * Single-item toggles are not acted on; only the list delivered through onMediaListChanged
	 * leads to a result.
	 */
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

	/**
	 * Weak, so the presenter does not keep the activity alive. get() can return null once the
	 * activity is collected, which is why each method checks it before use.
	 */
	public WeakReference<Context> contextRef;
	/**
	 * Refers to the same object as contextRef, seen through the MediaPickerView interface.
	 */
	public WeakReference<MediaPickerView> viewRef;
	/**
	 * Created in startLoading and passed to the builder as its checkListener; null before loading
	 * starts.
	 */
	public MediaCallback.IndexListener limitListener;
	public MediaPickerOptions options;
	/**
	 * Copied from options once in the constructor and used only to choose the limit message. IMAGE
	 * selects the image text; any other value, null included, selects the video text.
	 */
	public MediaPicker.MediaType mediaType;

	/**
	 * Set in startLoading. It stays null if the constructor returned early to request permissions.
	 */
	public PickerView loader;

	/**
	 * Rejects a null context or null options with a RuntimeException before storing anything.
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

		// The host must be the view as well. Any other context ends construction with an
		// exception, after contextRef and options were already set.
		if (args.context instanceof MediaPickerView) {
			viewRef = new WeakReference<>((MediaPickerView) args.context);
		} else {
			throw new RuntimeException("MediaPickerView can not be null");
		}
		
		if (contextRef.get() != null) {
			// Requires the context to be an Activity. A context that implements MediaPickerView
			// but is not an Activity fails this cast with ClassCastException.
			Activity activity=(Activity)contextRef.get();
			// Storage access is needed before the media can be listed
			if (ContextCompat.checkSelfPermission(contextRef.get(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(contextRef.get(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
				String[] permissions={
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				// If either storage permission is missing, both are requested together and the
				// constructor returns without loading. The grant or denial goes to the activity
				// under this request code, and startLoading, being public, is the call that then
				// loads.
				ActivityCompat.requestPermissions(activity, permissions, 1901);
				return;
			}
			startLoading();
		}
	}

	/**
	 * Returns the chosen URIs to whoever started the activity: they go under the key imageUriList,
	 * the result is set to RESULT_OK, and the activity is finished.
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
				// setResult has to come before finish, because Android sends back the result that
				// is set at the time the activity finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}

	/**
	 * Back from the folder list closes the picker with no result.
	 */
	@Override public void onDismissed() {
		// Hides progress before finishing. No result is set on this path, so the caller gets
		// RESULT_CANCELED unless a result was set earlier.
		if (viewRef.get() != null) {
			viewRef.get().hideProgress();
		}
		if (contextRef.get() != null) {
			((Activity) contextRef.get()).finish();
		}
	}

	/**
	 * The position argument is not used; the message changes only with mediaType.
	 */
	@Override public void onMaxSelectionReached(int position) {
		if (viewRef.get() != null && contextRef.get() != null) {
			String message;

			if (mediaType == MediaPicker.MediaType.IMAGE) {

				// Joins three strings with single spaces and ends with a period, giving "A B C."
				// when the three resources read A, B and C.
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
	 * Does nothing without a live context. Each call creates a new listener, builder and picker
	 * and replaces loader.
	 */
	public final void startLoading() {
		if (contextRef.get() == null) {
			return;
		}
		// On each check click reported to this listener, shows the outOfLimit string if both
		// references are still live.
		limitListener = new MediaCallback.IndexListener() {
			@Override public void onCheckClicked(int index) {
				if (viewRef.get() != null && contextRef.get() != null) {
					viewRef.get().showMessage(contextRef.get().getString(StringIds.outOfLimit));
				}
			}
		};

		// The presenter is handed to the builder along with the context; it implements
		// PickerView.PickerListener, whose callbacks are defined above.
		MediaPicker.Builder builder = new MediaPicker.Builder(contextRef.get(), this);
		// Each option below is copied only when set, so a null option leaves the builder's own
		// default in place.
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

		// Custom styling is all or nothing. customStyle is switched on and the five colours copied
		// only when every one of them is set; if any is null, none of them reaches the builder.
		if (options.styleBackgroundColor!=null && options.styleHeaderColor!=null &&
				options.styleTextColor!=null && options.styleSecondaryColor!=null &&
				options.styleAccentColor!=null) {
			builder.customStyle = Boolean.TRUE;
			builder.styleBackgroundColor = options.styleBackgroundColor;
			builder.styleHeaderColor = options.styleHeaderColor;
			builder.styleTextColor = options.styleTextColor;
			builder.styleSecondaryColor = options.styleSecondaryColor;
			builder.styleAccentColor = options.styleAccentColor;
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

		// selectionMode is applied only together with showFolderLabel, whose value goes into
		// scrollOnSelect.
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

		// The back button's width, height and margin are copied with its image name, but only when
		// both the name and backgroundImagePadding are set.
		if (options.backButtonImageName!=null && options.backgroundImagePadding!=null) {
			int width = options.buttonImageWidth;
			int height = options.buttonImageHeight;
			int margin = options.buttonImageMargin;
			builder.backButtonImageName = options.backButtonImageName;
			builder.buttonImageWidth = width;
			builder.buttonImageHeight = height;
			builder.buttonImageMargin = margin;
		}

		// The selected-list settings need all four values; otherwise none of them is applied.
		if (options.showSelectedListFlag!=null && options.selectedPanelNumberColor!=null &&
				options.selectedHeaderFontPath!=null && options.selectedBackgroundColor!=null) {
			builder.showSelectedList = options.showSelectedListFlag;
			builder.selectedPanelNumberTextColor = options.selectedPanelNumberColor;
			builder.selectedHeaderFont = options.selectedHeaderFontPath;
			builder.selectedBackgroundColor = options.selectedBackgroundColor;
		}

		if (options.draggable!=null) {
			builder.draggable = options.draggable;
		}

		if (options.centerEnabled!=null) {
			builder.centerEnabled = options.centerEnabled;
		}

		if (options.width!=null) {
			builder.width = options.width;
		}

		if (options.height!=null) {
			builder.height = options.height;
		}

		if (options.margin!=null) {
			builder.margin = options.margin;
		}
		// gridWeights is copied whenever gridColumns is set, whatever its own value. The two
		// linear values below follow the same rule with linearOrientation.
		if (options.gridColumns!=null) {
			builder.gridColumns = options.gridColumns;
			builder.gridWeights = options.gridWeights;
		}

		if (options.linearOrientation!=null) {
			builder.linearOrientation = options.linearOrientation;
			builder.linearItemWeight = options.linearItemWeight;
			builder.linearWeights = options.linearWeights;
		}

		if (options.textSize!=null) {
			builder.textSize = options.textSize;
		}

		if (options.strokeColor!=null) {
			builder.strokeColor = options.strokeColor;
		}

		if (options.font!=null) {
			builder.font = options.font;
		}

		if (options.textAllCaps!=null) {
			builder.textAllCaps = options.textAllCaps;
		}

		if (options.strokeWidth!=null) {
			builder.strokeWidth = options.strokeWidth;
		}

		if (options.cornerRadius!=null) {
			builder.cornerRadius = options.cornerRadius;
		}

		if (options.itemPadding!=null) {
			builder.itemPadding = options.itemPadding;
		}

		// selectedTextColor is taken along with textColor, keyed only on textColor. The item
		// background pair below follows the same rule.
		if (options.textColor!=null) {
			int textColor = options.textColor;
			int selectedTextColor = options.selectedTextColor;
			builder.textColor = textColor;
			builder.selectedTextColor = selectedTextColor;
		}

		if (options.itemBackgroundColor!=null) {
			int itemBackgroundColor = options.itemBackgroundColor;
			int selectedItemBackgroundColor = options.selectedItemBackgroundColor;
			builder.itemBackgroundColor = itemBackgroundColor;
			builder.selectedItemBackgroundColor = selectedItemBackgroundColor;
		}

		if (options.borderColor!=null && options.borderWidth !=null && options.selectedBorderColor!=null) {
			builder.borderColor = options.borderColor;
			builder.selectedBorderColor = options.selectedBorderColor;
			builder.borderWidth = options.borderWidth;
		}

		if (options.imageScaleType!=null) {
			builder.scaleType = options.imageScaleType;
		}
		// Only true changes the builder; false or null leaves its animateOnLoad default.
		if (options.animateOnLoad!=null) {
			if (options.animateOnLoad) {
				builder.animateOnLoad = Boolean.TRUE;
			}
		}

		// Checkbox settings need the enabled flag and both image names; the sizes, rule and margin
		// are then copied with them.
		if (options.checkboxEnabled!=null && options.checkedImageName!=null
				&& options.uncheckedImageName !=null) {
			boolean checkboxEnabled = options.checkboxEnabled;
			int checkboxWidth = options.checkboxWidth;
			int checkboxHeight = options.checkboxHeight;
			int checkboxRule = options.checkboxRule;
			int checkboxMargin = options.checkboxMargin;
			builder.checkboxEnabled = checkboxEnabled;
			builder.checkedImageName = options.checkedImageName;
			builder.uncheckedImageName = options.uncheckedImageName;
			builder.checkboxWidth = checkboxWidth;
			builder.checkboxHeight = checkboxHeight;
			builder.checkboxRule = checkboxRule;
			builder.checkboxMargin = checkboxMargin;
		}

		if (options.itemMargin!=null) {
			builder.itemMargin = options.itemMargin;
		}

		if (options.textGravity!=null) {
			builder.textGravity = options.textGravity;
		}

		if (options.viewButtonWidth!=null && options.viewButtonHeight!=null && options.viewButtonMargin!=null
				&& options.playIconName!=null && options.viewButtonRule!=null  && options.viewButtonRule2!=null
				) {
			// The play icon is given by its drawable resource name
			int playIconResourceId=contextRef.get().getResources().getIdentifier(options.playIconName,"drawable",contextRef.get().getPackageName());
			// getIdentifier returns 0 when no drawable with that name exists in the app's package,
			// and then the whole view-button group is skipped. A null decode result skips it too.
			if (playIconResourceId!=0) {
				Bitmap playIcon=BitmapFactory.decodeResource(contextRef.get().getResources(),playIconResourceId);
				if (playIcon!=null) {
					builder.viewButtonWidth = options.viewButtonWidth;
					builder.viewButtonHeight = options.viewButtonHeight;
					builder.viewButtonMargin = options.viewButtonMargin;
					builder.playIcon = playIcon;
					builder.viewButtonRule = options.viewButtonRule;
					builder.viewButtonRule2 = options.viewButtonRule2;
				}
			}
		}

		if (options.animationName!=null && options.displayMode!=null) {
			builder.animationName = options.animationName;
			builder.displayMode = options.displayMode;
		}

		if (options.errorImageName!=null) {
			builder.errorImageName = options.errorImageName;
		}

		// A placeholder needs a non-empty name and both sizes.
		if (options.placeholderName!=null && !options.placeholderName.equals("") &&
				options.placeholderWidth!=null && options.placeholderHeight!=null) {
			builder.placeholderName = options.placeholderName;
			builder.placeholderWidth = options.placeholderWidth;
			builder.placeholderHeight = options.placeholderHeight;
		}

		if (limitListener != null) {
			builder.checkListener = limitListener;
		}

		// Folders are loaded on the new picker before its view is fetched and handed to the host,
		// and the same picker is kept in loader.
		MediaPicker picker = new MediaPicker(builder);
		loader = picker;
		picker.loadFolders();
		View v = loader.getView();
		if (viewRef.get() != null) {
			viewRef.get().setDisplayMediaPickerView(v);
		}

		// Toolbar and status bar colours are applied after the picker view is in place, each only
		// when set.
		if (options.toolbarColor!=null && viewRef.get()!=null) {
			viewRef.get().setToolbarColor(options.toolbarColor);
		}
		if (options.statusbarColor!=null && viewRef.get()!=null) {
			viewRef.get().setStatusBarColor(options.statusbarColor);
		}

	}

}
