/*
 * Builds and drives one tile view for a media item. The Builder collects styling options; the
 * private constructor converts dp sizes, resolves drawable names into resource ids and applies
 * them to an ImageSlot. bindItem stores a MediaItem and calls updateContent, which picks one image
 * source by a fixed priority, shows an optional rotating placeholder and starts a LoadImageTask.
 * That task resolves or decrypts the image data in the background, then posts one loader runnable
 * to the tile's layout. The selected flag, loadState and rotateAnimation are shared by the click
 * handlers, setSelectedState, updateContent, the task, cancelLoad and playAnimation, and bindItem
 * must run before onAttach because updateContent reads item.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import a.a.b.b.g.AppUtils;
import app.image.R;
import app.image.model.MediaItem;

import com.bumptech.glide.Glide;
import com.msl.imagetextmodule.utils.JniUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Presenter of one image/text item: configures its view from a Builder and loads the image
 * from a drawable, bitmap, uri, server path, local path, raw folder or assets folder.
 */
public class ImageTextPresenter implements ImageTextContract {

    /**
     * Enum are helps to identify what type of image is handle by ImageTextPresenter.
     */
    public enum ImageSource {
        /**
         * NOT_VALID is only the starting value. updateContent sets one of the others when it finds
         * content, and leaves the previous value in place when the item has none.
         */
        NOT_VALID, DRAWABLE, BITMAP, URI, SERVER_PATH, LOCAL_PATH, RAW_FOLDER, ASSETS_FOLDER
    }

    /**
     * Identifies what the item shows.
     */
    public enum DisplayMode {
        /**
         * Chooses which container playAnimation animates: ONLY_IMAGE animates the image layout and
         * BOTH_IMAGE_TEXT the image-text layout. The ONLY_TEXT animation is started on the text
         * view inside updateContent instead.
         */
        ONLY_IMAGE, ONLY_TEXT, BOTH_IMAGE_TEXT
    }

    /**
     * States of the image loading.
     */
    public enum LoadState {
        /**
         * INITIALIZED is set at construction and RUNNING by updateContent. COMPLETE is set by a
         * successful onPostExecute, CANCELLED by onCancelled and DETACHED_FROM_WINDOW by
         * cancelLoad. While the state is RUNNING, updateContent starts no new task. A task that
         * returns false does not move the state out of RUNNING.
         */
        INITIALIZED, RUNNING, CANCELLED, COMPLETE, DETACHED_FROM_WINDOW
    }

    /**
     * Context used to create the view and to load resources.
     */
    public WeakReference<Context> contextRef;

    /**
     * Id of image loader to identify it clearly.
     */
    public int itemId;

    /**
     * Whether the item is selected.
     */
    public boolean selected;

    /**
     * Item bound to this presenter.
     */
    public MediaItem item = null;

    /**
     * Listener to callback to client-side when user use click of library.
     */
    public WeakReference<ImageTextEventListener> listenerRef = null;

    /**
     * Listener to callback to client-side when user use click of library.
     */
    public WeakReference<OnItemClickListener> clickListenerRef = null;

    /**
     * Listener to callback to client-side when user use long-click of library.
     */
    public WeakReference<OnItemLongClickListener> longClickListenerRef = null;

    /**
     * Listener to callback to client-side when user use checkbox-click of library.
     */
    public WeakReference<OnCheckChangeListener> checkListenerRef = null;

    /**
     * View that shows the item.
     */
    public ViewStyler layoutView;

    /**
     * Temporary task for load image in thread and auto cancel when request gone outSide.
     */
    public LoadImageTask loadTask;

    /**
     * Rotating animation shown on the placeholder while loading.
     */
    public Animation rotateAnimation = null;

    /**
     * Animation played on the item's views.
     */
    public Animation animation;
    /**
     * Passed only to the runnable built for a plain uri source; no other source reads it.
     */
    public boolean animateOnLoad;

    /**
     * Whether the overlay is shown and check clicks are reported to the check listener.
     */
    public boolean checkable = false;

    /**
     * Type of Loading states.
     */
    public LoadState loadState = LoadState.INITIALIZED;

    /**
     * Text and background colours read by setSelectedState: the selected pair is used while
     * selected, the plain pair otherwise.
     */
    public int textColor;
    public int selectedTextColor;
    public int backgroundColor;
    public int selectedBackgroundColor;
    /**
     * Stroke colours for the unselected and selected states. strokeWidth stays in dp and is
     * converted on every setSelectedState call.
     */
    public int unselectedStrokeColor;
    public int strokeColor;
    public int strokeWidth;
    /**
     * Applied once, in the constructor.
     */
    public boolean textAllCaps;
    /**
     * When false, setSelectedState never swaps the checkbox image and the checkbox stays hidden.
     */
    public boolean checkboxEnabled;
    /**
     * When false, the click handlers can select the item but never clear it.
     */
    public boolean deselectable;
    /**
     * Placeholder sizes hold pixels or a MATCH_PARENT/WRAP_CONTENT value. They stay 0 unless the
     * builder gave both sizes and a placeholder name, and 0 suppresses the placeholder in
     * updateContent.
     */
    public int placeholderHeight;
    public int placeholderWidth;
    /**
     * Zero means no placeholder drawable; updateContent then skips the placeholder and rotation.
     */
    public int placeholderResId = 0;
    /**
     * Resolved from the builder's errorImageName and handed to every image runnable.
     */
    public int errorImageResId = 0;
    /**
     * Resolved from the builder's names inside the checkbox-size block. They fall back to
     * R.drawable.check and R.drawable.uncheck only when that block runs, so with a zero checkbox
     * size they stay 0.
     */
    public int checkedImageResIdSelected;
    public int uncheckedImageResId;

    /**
     * Copied from the builder and read by playAnimation and updateContent to decide which view
     * gets the animation.
     */
    public DisplayMode displayMode;
    /**
     * A non-null value makes playAnimation and updateContent show the view button.
     */
    public Bitmap viewButtonBitmap;

    /**
     * Tints for the checked and unchecked images, applied by setSelectedState only when
     * colorFilterEnabled is true.
     */
    public int selectedColorFilter;
    public int unselectedColorFilter;

    /**
     * Becomes true only when the builder's Boolean is non-null and true.
     */
    public boolean colorFilterEnabled = false;

    /**
     * Type of Image Source states.
     */
    public ImageSource imageSource = ImageSource.NOT_VALID;

    /**
     * Rejects a null context or listener with a RuntimeException before anything else is built. It
     * then creates the ImageSlot and applies every builder option to it in turn, converting dp
     * sizes and resolving resource names along the way.
     */
    private ImageTextPresenter(final Builder builder) {
        if (builder.context == null) {
            throw new RuntimeException("context cannot be null");
        } else if (builder.listener == null) {
            throw new RuntimeException("imageTextListener cannot be null");
        } else {
            // Weak references do not keep the context or listeners alive. Later code checks get()
            // for null in some places only.
            contextRef = new WeakReference<>(builder.context);
            listenerRef = new WeakReference<>(builder.listener);
        }
        // Each optional listener stays null when not given; every callback site checks both the
        // reference and get() for null.
        if (builder.itemClickListener != null) {
            clickListenerRef = new WeakReference<>(builder.itemClickListener);
        }
        if (builder.itemLongClickListener != null) {
            longClickListenerRef = new WeakReference<>(builder.itemLongClickListener);
        }
        if (builder.checkChangeListener != null) {
            checkListenerRef = new WeakReference<>(builder.checkChangeListener);
        }

        // The rest of the class casts layoutView to ImageSlot, so this must remain an ImageSlot.
        layoutView = new ImageSlot(contextRef.get(), this);
        textColor = builder.textColor;
        selectedTextColor = builder.selectedTextColor;
        backgroundColor = builder.backgroundColor;
        selectedBackgroundColor = builder.selectedBackgroundColor;
        strokeWidth = builder.strokeWidth;
        unselectedStrokeColor = builder.unselectedStrokeColor;
        strokeColor = builder.strokeColor;
        textAllCaps = builder.textAllCaps;
        checkboxEnabled = builder.checkboxEnabled;
        deselectable = builder.deselectable;
        displayMode = builder.displayMode;
        // viewButtonBitmap holds builder.viewButtonBitmap, the view button image. builder.overlayBitmap is
        // only loaded into overlay_imageView further down.
        viewButtonBitmap = builder.viewButtonBitmap;
        animation = builder.imageAnimation;
        animateOnLoad = builder.animateOnLoad;


        // The null check avoids unboxing a null Boolean. Both the view button and the extra image
        // start with the selected tint.
        if (builder.colorFilterEnabled != null && builder.colorFilterEnabled) {
            colorFilterEnabled = builder.colorFilterEnabled;
            selectedColorFilter = builder.selectedColorFilter;
            unselectedColorFilter = builder.unselectedColorFilter;
            final int colorFilter = builder.colorFilterValue;
            layoutView.setViewButtonColorFilter(selectedColorFilter);
            layoutView.setExtraImageColorFilter(selectedColorFilter);
        }

        // Text size and gravity are passed through as given, without dp conversion.
        layoutView.setTextSize(builder.textSize);
        layoutView.setTextViewGravity(builder.textGravity);

        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed through unchanged. Any other value is
        // converted by AppUtils.dpToPx with the context. The same rule is used for every size below.
        if (builder.viewHeight == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.viewHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutView.setViewDimensionHeight(builder.viewHeight);
        } else {
            layoutView.setViewDimensionHeight(AppUtils.dpToPx(contextRef.get(), builder.viewHeight));
        }
        if (builder.viewWidth == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.viewWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutView.setViewDimensionWidth(builder.viewWidth);
        } else {
            layoutView.setViewDimensionWidth(AppUtils.dpToPx(contextRef.get(), builder.viewWidth));
        }
        // Padding and margin skip the MATCH_PARENT/WRAP_CONTENT test and are always converted from
        // dp.
        layoutView.setViewPadding(AppUtils.dpToPx(contextRef.get(), builder.viewPadding));
        layoutView.setViewMargin(AppUtils.dpToPx(contextRef.get(), builder.viewMargin));

        GradientDrawable drawable = (GradientDrawable) contextRef.get().getResources()
                .getDrawable(R.drawable.selected_background);
        drawable.setCornerRadius(AppUtils.dpToPx(contextRef.get(), builder.cornerRadius));

        // Scale type for the main image view, FIT_CENTER unless the builder changed it.
        layoutView.setImageScaleType(builder.imageScaleType);

        // The default sizes are WRAP_CONTENT (-2), which is non-zero, so only a missing bitmap or
        // an explicit 0 skips the view button setup.
        if (builder.viewButtonWidth != 0 &&
                builder.viewButtonHeight != 0 && builder.viewButtonBitmap != null) {
            int width = 0;
            int height = 0;
            if (builder.viewButtonWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.viewButtonWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = builder.viewButtonWidth;
            } else {
                width = AppUtils.dpToPx(contextRef.get(), builder.viewButtonWidth);
            }

            if (builder.viewButtonHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.viewButtonHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = builder.viewButtonHeight;
            } else {
                height = AppUtils.dpToPx(contextRef.get(), builder.viewButtonHeight);
            }

            // One margin value is applied to all four sides of the view button.
            int imageMargin = AppUtils.dpToPx(contextRef.get(), builder.viewButtonMargin);
            ImageView viewButton = (ImageView) ((ImageSlot) layoutView).findViewById(R.id.viewButton_imageView);
            viewButton.getLayoutParams().width = width;
            viewButton.getLayoutParams().height = height;
            ((ViewGroup.MarginLayoutParams) viewButton.getLayoutParams())
                    .setMargins(imageMargin, imageMargin, imageMargin, imageMargin);

            layoutView.setViewButtonBitmap(builder.viewButtonBitmap);
            // A second rule of -1 means none. Then only the first rule is used, through
            // setViewButtonGravity; otherwise both rules are added as RelativeLayout verbs on the
            // layout params.
            if (builder.viewButtonRule2 != -1) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) viewButton.getLayoutParams();
                layoutParams.addRule(builder.viewButtonRule);
                layoutParams.addRule(builder.viewButtonRule2);
                viewButton.setLayoutParams(layoutParams);
            } else {
                layoutView.setViewButtonGravity(builder.viewButtonRule);
            }
        }

        // getIdentifier returns 0 when no drawable has that name. errorImageResId is then 0 and
        // is passed as such to every image runnable.
        if (builder.errorImageName != null && !builder.errorImageName.equals("")) {
            if (contextRef.get() != null) {
                errorImageResId = contextRef.get().getResources()
                        .getIdentifier(builder.errorImageName, "drawable",
                                contextRef.get().getPackageName());
            }
        }

        // placeholderWidth, placeholderHeight and placeholderResId are set only here and drive the
        // placeholder in updateContent. An unknown name leaves placeholderResId at 0, which disables the placeholder.
        if (builder.placeholderWidth != 0 && builder.placeholderHeight != 0 && builder.placeholderName != null && !builder.placeholderName.equals("")) {
            if (builder.placeholderWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.placeholderWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                placeholderWidth = builder.placeholderWidth;
            } else {
                placeholderWidth = AppUtils.dpToPx(contextRef.get(), builder.placeholderWidth);
            }

            if (builder.placeholderHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.placeholderHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                placeholderHeight = builder.placeholderHeight;
            } else {
                placeholderHeight = AppUtils.dpToPx(contextRef.get(), builder.placeholderHeight);
            }

            if (contextRef.get() != null) {
                placeholderResId = contextRef.get().getResources()
                        .getIdentifier(builder.placeholderName, "drawable",
                                contextRef.get().getPackageName());
            }
            ((ImageSlot) layoutView).placeholderRes = placeholderResId;
        }

        layoutView.setTextAllCaps(textAllCaps);

        // The font is read from the app's assets folder by path; an empty path keeps the view's
        // default font.
        if (builder.fontPath != null && !builder.fontPath.equals("")) {
            Typeface typeface = Typeface.createFromAsset(contextRef.get().
                    getAssets(), builder.fontPath);
            layoutView.setTextFont(typeface);
        }

        // The overlay is sized, loaded through Glide and positioned only when both sizes are
        // non-zero and a bitmap is present. Its visibility is switched later by bindItem from the
        // checkable flag.
        if (builder.overlayWidth != 0 &&
                builder.overlayHeight != 0 && builder.overlayBitmap != null) {
            int overlayWidth = 0;
            int overlayHeight = 0;

            if (builder.overlayWidth == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.overlayWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                overlayWidth = builder.overlayWidth;
            } else {
                overlayWidth = AppUtils.dpToPx(contextRef.get(), builder.overlayWidth);
            }

            if (builder.overlayHeight == ViewGroup.LayoutParams.MATCH_PARENT
                    || builder.overlayHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                overlayHeight = builder.overlayHeight;
            } else {
                overlayHeight = AppUtils.dpToPx(contextRef.get(), builder.overlayHeight);
            }

            ImageSlot slot = (ImageSlot) layoutView;
            ImageView overlayView = (ImageView) slot.findViewById(R.id.overlay_imageView);
            overlayView.getLayoutParams().width = overlayWidth;
            overlayView.getLayoutParams().height = overlayHeight;

            // Glide is only called while the slot still has a live context.
            if (slot.contextRef.get() != null) {
                Glide.with(slot.contextRef.get()).load(builder.overlayBitmap).into(overlayView);
            }
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
            // The overlay takes a single rule, CENTER_IN_PARENT by default, and overlayAlpha from
            // 0 to 1 sets its opacity.
            layoutParams.addRule(builder.overlayRule);
            overlayView.setLayoutParams(layoutParams);
            overlayView.setAlpha(builder.overlayAlpha);
        }

        if (checkboxEnabled) {

            // Sizing, margins, rule and image names are only processed when both checkbox sizes
            // are non-zero. The checkbox is made visible either way.
            if (builder.checkboxWidth != 0 &&
                    builder.checkboxHeight != 0) {
                int width = 0;
                int height = 0;

                if (builder.checkboxWidth == ViewGroup.LayoutParams.MATCH_PARENT
                        || builder.checkboxWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = builder.checkboxWidth;
                } else {
                    width = AppUtils.dpToPx(contextRef.get(), builder.checkboxWidth);
                }

                if (builder.checkboxHeight == ViewGroup.LayoutParams.MATCH_PARENT
                        || builder.checkboxHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = builder.checkboxHeight;
                } else {
                    height = AppUtils.dpToPx(contextRef.get(), builder.checkboxHeight);
                }

                int checkboxMargin = AppUtils.dpToPx(contextRef.get(), builder.checkboxMargin);
                ImageView checkbox = (ImageView) ((ImageSlot) layoutView).findViewById(R.id.selected_checkbox);
                checkbox.getLayoutParams().width = width;
                checkbox.getLayoutParams().height = height;
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) checkbox.getLayoutParams();
                layoutParams.addRule(builder.checkboxRule);
                checkbox.setLayoutParams(layoutParams);
                ((ViewGroup.MarginLayoutParams) checkbox.getLayoutParams())
                        .setMargins(checkboxMargin, checkboxMargin, checkboxMargin, checkboxMargin);

                // getIdentifier yields 0 for an unknown name, and the defaults below replace that
                // 0.
                if (builder.checkedImageName != null && !builder.checkedImageName.equals("")) {
                    checkedImageResIdSelected = contextRef.get().getResources()
                            .getIdentifier(builder.checkedImageName, "drawable",
                                    contextRef.get().getPackageName());
                }

                if (builder.uncheckedImageName != null && !builder.uncheckedImageName.equals("")) {
                    uncheckedImageResId = contextRef.get().getResources()
                            .getIdentifier(builder.uncheckedImageName, "drawable",
                                    contextRef.get().getPackageName());
                }

                //set default check and uncheck
                if (checkedImageResIdSelected == 0) {
                    checkedImageResIdSelected = R.drawable.check;
                }
                if (uncheckedImageResId == 0) {
                    uncheckedImageResId = R.drawable.uncheck;
                }
            }
            ((ImageView) ((ImageSlot) layoutView).findViewById(R.id.selected_checkbox)).setVisibility(View.VISIBLE);
        }

        // The extra image is only shown when enabled, both sizes are non-zero and a bitmap exists.
        // Otherwise it keeps whatever visibility the layout gives it.
        if (builder.extraEnabled) {

            if (builder.extraWidth != 0 &&
                    builder.extraHeight != 0 && builder.extraBitmap != null) {
                int width = 0;
                int height = 0;

                if (builder.extraWidth == ViewGroup.LayoutParams.MATCH_PARENT
                        || builder.extraWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    width = builder.extraWidth;
                } else {
                    width = AppUtils.dpToPx(contextRef.get(), builder.extraWidth);
                }

                if (builder.extraHeight == ViewGroup.LayoutParams.MATCH_PARENT
                        || builder.extraHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    height = builder.extraHeight;
                } else {
                    height = AppUtils.dpToPx(contextRef.get(), builder.extraHeight);
                }

                ImageSlot slot = (ImageSlot) layoutView;
                ImageView extraView = (ImageView) slot.findViewById(R.id.extra_imageView);
                extraView.getLayoutParams().width = width;
                extraView.getLayoutParams().height = height;

                if (slot.contextRef.get() != null) {
                    Glide.with(slot.contextRef.get()).load(builder.extraBitmap).into(extraView);
                }
                extraView.setAlpha(builder.extraAlpha);
                // As with the view button, -1 for extraRule2 means one rule, applied through
                // setExtraImageGravity; otherwise both rules go on the layout params.
                if (builder.extraRule2 != -1) {
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) extraView.getLayoutParams();
                    layoutParams.addRule(builder.extraRule);
                    layoutParams.addRule(builder.extraRule2);
                    extraView.setLayoutParams(layoutParams);
                } else {
                    layoutView.setExtraImageGravity(builder.extraRule);
                }
                ((ImageView) ((ImageSlot) layoutView).findViewById(R.id.extra_imageView)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The only way to obtain a Builder, since its constructor is private. The null checks on both
     * arguments happen later, in build.
     */
    public static final Builder newBuilder(final Context context, final ImageTextEventListener listener) {
        return new Builder(context, listener);
    }

    /**
     * Options are plain public fields set directly by the caller; setStroke is the one grouped
     * setter. Sizes, margins, padding and corner radius are in dp, and MATCH_PARENT or
     * WRAP_CONTENT pass through unconverted.
     */
    public static final class Builder {
        public final Context context;
        public final ImageTextEventListener listener;

        public int textSize = 12;
        public int textGravity = 14;
        /**
         * The tile fills its parent in both directions unless changed.
         */
        public int viewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        public int viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        public int viewPadding = 0;
        public int textColor = Color.BLACK;
        public int selectedTextColor = Color.BLACK;
        public int backgroundColor = Color.TRANSPARENT;
        public int selectedBackgroundColor = Color.TRANSPARENT;
        public int unselectedStrokeColor = Color.WHITE;
        public int strokeColor = Color.WHITE;
        public int strokeWidth = 0;
        public String fontPath = "";
        public boolean textAllCaps = false;
        public boolean checkboxEnabled = false;
        public String checkedImageName = "";
        public String uncheckedImageName = "";
        /**
         * Checkbox, view button, placeholder, overlay and extra sizes default to WRAP_CONTENT, so
         * their blocks run once the matching image or name is supplied.
         */
        public int checkboxWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int checkboxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int checkboxRule = RelativeLayout.ALIGN_PARENT_RIGHT;
        public int checkboxMargin = 5;
        public boolean deselectable = true;
        public int viewMargin = 0;
        public int cornerRadius = 0;
        public ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;
        public int viewButtonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int viewButtonHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int viewButtonMargin = 5;
        public Bitmap viewButtonBitmap = null;
        public int viewButtonRule = RelativeLayout.ALIGN_PARENT_LEFT;
        /**
         * A -1 marks "no second rule" for the view button; extraRule2 uses the same convention.
         */
        public int viewButtonRule2 = -1;
        public Animation imageAnimation = null;
        public String errorImageName = "";
        public ImageTextContract.OnItemClickListener itemClickListener = null;
        public ImageTextContract.OnItemLongClickListener itemLongClickListener = null;
        public ImageTextContract.OnCheckChangeListener checkChangeListener = null;
        public String placeholderName = "";
        public int placeholderWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int placeholderHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public DisplayMode displayMode = DisplayMode.ONLY_IMAGE;
        public Bitmap overlayBitmap = null;
        public int overlayWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int overlayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int overlayRule = RelativeLayout.CENTER_IN_PARENT;
        public float overlayAlpha = 1.0f;
        public boolean extraEnabled = false;
        public Bitmap extraBitmap = null;
        public int extraWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int extraHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int extraRule = RelativeLayout.CENTER_IN_PARENT;
        public int extraRule2 = -1;
        public float extraAlpha = 1.0f;
        /**
         * These stay null unless colour filtering is configured, and the constructor reads the two
         * filters only when colorFilterEnabled is true.
         */
        public Integer selectedColorFilter;
        public Integer unselectedColorFilter;
        public Integer colorFilterValue;
        public Boolean colorFilterEnabled = false;
        public boolean animateOnLoad = false;

        private Builder(final Context context, final ImageTextEventListener listener) {
            this.context = context;
            this.listener = listener;

        }

        /**
         * Each call builds a new presenter with its own ImageSlot, and throws if the context or
         * listener is null.
         */
        public ImageTextPresenter build() {
            return new ImageTextPresenter(this);
        }

        /**
         * Sets the unselected colour, the selected colour and the width in dp together, returning
         * this for chaining.
         */
        public Builder setStroke(final int unselectedStrokeColor, final int strokeColor,
                                           final int strokeWidth) {
            this.unselectedStrokeColor = unselectedStrokeColor;
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            return this;
        }

    }

    /**
     * Reads the whole input stream into a byte array.
     */
    public static byte[] readStreamToBytes(InputStream inputStream) throws IOException {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1, so a 2500-byte
        // stream takes at least three reads (1024, 1024, 452). An empty stream yields a
        // zero-length array. The input stream is not closed here; the callers' try-with-resources
        // closes it.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte imageBuffer[] = new byte[1024];
        int bytesRead;

        while ((bytesRead = inputStream.read(imageBuffer)) != -1) {
            byteArrayOutputStream.write(imageBuffer, 0, bytesRead);
        }
        byte[] imgInBytes = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();

        return imgInBytes;
    }

    /**
     * Called when the user clicks the item; toggles the selection and notifies the item click
     * listener, if one is set.
     */
    @Override
    public void onItemClick() {
        // Only acts when an item click listener is alive; without one the click is ignored, unlike
        // onItemLongClick, which has a fallback.
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + itemId);
        if (clickListenerRef != null && clickListenerRef.get() != null) {

            // With deselectable false, a click can select but never deselect. The listener is still
            // called with the unchanged state.
            if (!selected || deselectable) {
                selected = !selected;
                setSelectedState(selected);
            }
            clickListenerRef.get().onItemClicked(itemId, selected);
        }
    }

    /**
     * Method When user Long Click to Item, It will call. Note item click listener had not set
     * default long-click listener auto-click listener call.
     */
    @Override
    public void onItemLongClick() {
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + itemId);
        // Without a live long-click listener, the long click is handled as a plain selection
        // toggle reported to the main listener.
        if (longClickListenerRef != null && longClickListenerRef.get() != null) {
            longClickListenerRef.get().onItemLongClicked(itemId);
        } else {
            handleItemClick();
        }
    }

    @Override
    public void onCheckClick() {
        // When checkable, the check listener is told, but selected is not changed. Otherwise the
        // click falls back to the default selection toggle.
        if (checkable) {
            if (checkListenerRef != null && checkListenerRef.get() != null) {
                checkListenerRef.get().onCheckClicked(itemId);
            }
        } else {
            handleItemClick();
        }
    }

    /**
     * Method When need to Load Item Called By presenter Controller.
     */
    @Override
    public void bindItem(MediaItem item) {
        // The order matters: fields are set first because updateContent reads item, then the
        // selection look is applied. checkable takes the item's disabled flag and drives the
        // overlay's visibility.
        this.itemId = item.id;
        this.selected = item.selected;
        this.item = item;
        this.checkable = item.disabled;
        updateContent();
        setSelectedState(this.selected);

        if (checkable) {
            ((ImageView) ((ImageSlot) layoutView).findViewById(R.id.overlay_imageView)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) ((ImageSlot) layoutView).findViewById(R.id.overlay_imageView)).setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the running load task.
     */
    @Override
    public void cancelLoad() {

        // cancel(true) requests interruption, and the direct onCancelled call sets CANCELLED at
        // once before the state is overwritten below. For a task still running, AsyncTask later
        // calls onCancelled instead of onPostExecute, which sets CANCELLED again and means no
        // image runnable is posted.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.onCancelled();
        }
        loadState = LoadState.DETACHED_FROM_WINDOW;
    }

    /**
     * The image load tasks end the loading look once they have shown the image.
     */
    @Override
    public void setLoading(boolean loading) {
        // Only a false argument has an effect: it ends the placeholder rotation and runs the item
        // animation as if visible.
        if (!loading) playAnimation(true);
    }

    /**
     * Reloads the content of the bound item.
     */
    @Override
    public void onAttach() {
        // Restarts loading only if loadState is not RUNNING, and needs an item already bound
        // through bindItem.
        updateContent();
    }

    @Override
    public void onCheckChanged() {
        // Unlike onCheckClick, this reports to the check listener regardless of checkable.
        if (checkListenerRef != null && checkListenerRef.get() != null) {
            checkListenerRef.get().onCheckClicked(itemId);
        }
    }

    /**
     * Simple getter method of item id.
     */
    @Override
    public int getId() {
        return itemId;
    }

    /**
     * Simple getter method of Layout view.
     */
    @Override
    public View getView() {
        return (View) layoutView;
    }

    /**
     * Image play animation for different method.
     *
     * @param isVisible true if the row is visible
     */
    @Override
    public void playAnimation(final boolean isVisible) {
        // Undoes the placeholder setup from updateContent: the rotation stops and the image view
        // goes back to MATCH_PARENT in both directions. Nothing happens here when no placeholder
        // rotation was ever started.
        if (layoutView != null && rotateAnimation != null) {
            rotateAnimation.cancel();
            ImageView imageView = (ImageView) ((ImageSlot) layoutView).findViewById(R.id.imageTextView_imageView);
            imageView.clearAnimation();
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.invalidate();
        }

        // With isVisible false only the reset above and the view button step below run.
        if (animation != null && isVisible) {
            if (displayMode == DisplayMode.ONLY_IMAGE) {
                ((RelativeLayout) ((ImageSlot) layoutView).findViewById(R.id.parentImageView_mainRel))
                        .startAnimation(animation);
            }
            if (displayMode == DisplayMode.BOTH_IMAGE_TEXT) {
                ((RelativeLayout) ((ImageSlot) layoutView).findViewById(R.id.parentImageTextView_mainRel))
                        .startAnimation(animation);
            }
        }

        // The view button is only shown once loading has ended, or directly by updateContent when
        // there is no image.
        if (viewButtonBitmap != null) {
            ((ImageView) ((ImageSlot) layoutView).findViewById(R.id.viewButton_imageView)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckRelease() {
        // Like onCheckChanged, this only forwards to the check listener; selection is not touched.
        if (checkListenerRef != null && checkListenerRef.get() != null) {
            checkListenerRef.get().onCheckClicked(itemId);
        }
    }

    /**
     * It is Async Task Class for Loading Image Task Background part of Image to load in main UI thread.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Each field receives the result for one source type. onPostExecute posts a loader
         * runnable for each non-null one; since only the branch matching imageSource runs, at most
         * one is set.
         */
        private Integer rawRes;
        private Uri uri;
        private Integer drawableRes;
        private Bitmap bitmap;
        private byte[] bytes;
        private String serverPath;
        private String localPath;

        /**
         * Created only by updateContent, once per load, so the result fields always start empty.
         */
        private LoadImageTask() {
            bytes = null;
            bitmap = null;
            uri = null;
            serverPath = null;
            localPath = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Set to false only when reading or transforming the image throws. A source that
            // simply yields nothing keeps it true, so the load ends COMPLETE with nothing posted.
            boolean decoding = true;

            // The presenter's current loadTask is checked before each source branch, so a cancel
            // takes effect between steps.
            if (loadTask.isCancelled()) {
                return false;
            }

            // A plain drawable is resolved by name, and an unknown name (id 0) leaves drawableRes
            // null. An encrypted one is turned into bytes by JniUtils from the same name.
            if (imageSource == ImageSource.DRAWABLE && contextRef.get() != null) {
                if (!item.encrypted) {
                    int resIds = contextRef.get().getResources()
                            .getIdentifier(item.drawableName, "drawable",
                                    contextRef.get().getPackageName());
                    if (resIds != 0) {
                        drawableRes = resIds;
                    }
                } else {
                    byte[] drawableBytes = JniUtils.decryptResourceJNI(contextRef.get(),
                            item.drawableName);
                    if (drawableBytes != null && drawableBytes.length > 0) {
                        bytes = drawableBytes;
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            // The item's bitmap is passed on as the same object; nothing is decoded.
            if (imageSource == ImageSource.BITMAP) {
                bitmap = item.bitmap;
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            // A plain uri is handed over as is. An encrypted one is read fully through the content
            // resolver and passed through JniUtils before it becomes bytes, and any exception sets
            // decoding to false.
            if (imageSource == ImageSource.URI) {
                if (!item.encrypted) {
                    uri = item.uri;
                } else {
                    if (contextRef.get() != null) {
                        try (InputStream iStream = contextRef.get().getContentResolver()
                                    .openInputStream(item.uri)) {
                            byte[] inputData = readStreamToBytes(iStream);
                            if (inputData != null && inputData.length > 0) {
                                byte[] imageDecodedBytes = JniUtils.encodeBytesArrayJNI(inputData);

                                if (imageDecodedBytes != null && imageDecodedBytes.length > 0) {
                                    bytes = imageDecodedBytes;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            decoding = false;
                        }
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            if (imageSource == ImageSource.SERVER_PATH) {
                if (!item.encrypted) {
                    serverPath = item.serverPath;
                } else {
                    throw new RuntimeException("Glide image have Cache problem so we can fix in next release");
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            // For an encrypted local file the buffer is sized from file.length cast to int. A
            // missing or unreadable file sets tempBytes to null, which skips the JNI step without
            // failing the load; only other exceptions set decoding to false.
            if (imageSource == ImageSource.LOCAL_PATH) {
                if (!item.encrypted) {
                    localPath = item.localPath;
                } else {
                    try {
                        File file = new File(item.localPath);
                        int size = (int) file.length();
                        byte[] tempBytes = new byte[size];
                        try {
                            final BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                            buf.read(tempBytes, 0, tempBytes.length);
                            buf.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            tempBytes = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            tempBytes = null;
                        }
                        // An empty file has length 0, so nothing is passed to JniUtils and no
                        // bytes are posted.
                        if (tempBytes != null && tempBytes.length > 0) {
                            byte[] localPathDecodedBytes = JniUtils.encodeBytesArrayJNI(tempBytes);
                            if (localPathDecodedBytes != null && localPathDecodedBytes.length > 0) {
                                bytes = localPathDecodedBytes;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        decoding = false;
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            // Mirrors the drawable branch but looks up the name in the raw resource type.
            if (imageSource == ImageSource.RAW_FOLDER && contextRef.get() != null) {
                if (!item.encrypted) {
                    int resIds = contextRef.get().getResources()
                            .getIdentifier(item.rawName, "raw",
                                    contextRef.get().getPackageName());
                    if (resIds != 0) {
                        rawRes = resIds;
                    }
                } else {
                    byte[] rawBytes = JniUtils.decryptResourceJNI(contextRef.get(), item.rawName);
                    if (rawBytes != null && rawBytes.length > 0) {
                        bytes = rawBytes;
                    }
                }
            }

            if (loadTask.isCancelled()) {
                return false;
            }
            // Plain assets are decoded into a Bitmap here on the background thread. BitmapFactory
            // returns null for data it cannot decode, which leaves bitmap unset.
            if (imageSource == ImageSource.ASSETS_FOLDER && contextRef.get() != null) {
                if (!item.encrypted) {
                    try (InputStream iStream = contextRef.get().getAssets().open(item.assetPath)) {
                        if (iStream != null) {
                            Bitmap decodedBitmap = BitmapFactory.decodeStream(iStream);
                            if (decodedBitmap != null) {
                                bitmap = decodedBitmap;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        decoding = false;
                    }
                } else {
                    // Encrypted assets are read into bytes and transformed by JniUtils, just like
                    // encrypted uris.
                    try (InputStream iStream = contextRef.get().getAssets().open(item.assetPath)) {
                        if (iStream != null) {
                            byte[] inputData = readStreamToBytes(iStream);
                            if (inputData != null && inputData.length > 0) {
                                byte[] imageFormatBytes = JniUtils.encodeBytesArrayJNI(inputData);

                                if (imageFormatBytes != null && imageFormatBytes.length > 0) {
                                    bytes = imageFormatBytes;
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        decoding = false;
                    }
                }
            }

            return decoding;
        }

        @Override
        protected void onPostExecute(Boolean decodeBoolean) {
            // Runs on the UI thread. With no live context or a false result nothing is shown and
            // loadState keeps its value.
            if (contextRef.get() != null && decodeBoolean) {
                ImageSlot slot = (ImageSlot) layoutView;
                // Each runnable is posted to the image layout, so it runs later from the UI
                // thread's queue. It receives the placeholder and error ids resolved in the
                // constructor.
                if (drawableRes != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new DrawableImageRunnable(slot, drawableRes, placeholderResId, errorImageResId));
                    }
                }
                if (bitmap != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new BitmapImageRunnable(slot, bitmap, placeholderResId, errorImageResId));
                    }
                }
                // The uri runnable also gets the item's mimeType and animateOnLoad; no other source
                // uses them.
                if (uri != null) {
                    String uriKey = item.mimeType;
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new ImageLoadTask(slot, uriKey, uri, errorImageResId, animateOnLoad,
                                        placeholderResId));
                    }
                }
                if (serverPath != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new PathLoadTask(slot, serverPath, placeholderResId, errorImageResId));
                    }
                }
                if (localPath != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new PathLoadTask(slot, localPath, placeholderResId, errorImageResId));
                    }
                }
                if (rawRes != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new RawImageRunnable(slot, rawRes, placeholderResId, errorImageResId));
                    }
                }
                // Every encrypted source ends here as bytes, whatever it was read from.
                if (bytes != null) {
                    if (slot.contextRef.get() != null) {
                        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.VISIBLE);
                        ((RelativeLayout) slot.findViewById(R.id.parentImageView_mainRel))
                                .post(new BytesImageRunnable(slot, bytes, placeholderResId, errorImageResId));
                    }
                }
                // COMPLETE is set even when no source field was filled, for example a drawable
                // name that resolved to 0.
                loadState = LoadState.COMPLETE;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Also reached when cancelLoad calls it directly. super.onCancelled is the AsyncTask
            // hook and does no presenter work.
            loadState = LoadState.CANCELLED;
        }
    }

    /**
     * Resets the views, detects the image source of the item and starts loading it.
     */
    private void updateContent() {
        // The old image and title are cleared first, so a reused tile never shows the previous
        // item while the new one loads.
        ImageSlot slot = (ImageSlot) layoutView;
        ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setImageBitmap(null);
        slot.setTitle("");

        boolean isContent = false;
        boolean haveText = false;

        // An empty or null name hides the text view. haveText then stays false, which decides the
        // text layout in the no-image branch.
        if (item.name != null && !item.name.equals("")) {
            slot.setTitle(item.name);
            haveText = true;
        } else {
            ((TextView) slot.findViewById(R.id.imageTextView_textView)).setVisibility(View.GONE);
        }

        // Sources are checked in a fixed priority: drawable, bitmap, uri, server path, local path,
        // raw, assets. An item with both a drawable name and a uri loads as DRAWABLE.
        if (item.drawableName != null && !item.drawableName.equals("")) {
            imageSource = ImageSource.DRAWABLE;
            isContent = true;
        }
        if (!isContent && item.bitmap != null) {
            imageSource = ImageSource.BITMAP;
            isContent = true;
        }

        if (!isContent && item.uri != null) {
            imageSource = ImageSource.URI;
            isContent = true;
        }
        if (!isContent && item.serverPath != null && !item.serverPath.equals("")) {
            imageSource = ImageSource.SERVER_PATH;
            isContent = true;
        }
        if (!isContent && item.localPath != null && !item.localPath.equals("")) {
            imageSource = ImageSource.LOCAL_PATH;
            isContent = true;
        }
        // Raw and assets sources also need a live context, since the task resolves them through
        // it.
        if (!isContent && item.rawName != null && !item.rawName.equals("") && contextRef.get() != null) {
            imageSource = ImageSource.RAW_FOLDER;
            isContent = true;
        }
        if (!isContent && item.assetPath != null && !item.assetPath.equals("") && contextRef.get() != null) {
            imageSource = ImageSource.ASSETS_FOLDER;
            isContent = true;
        }
        if (isContent) {
            // This guard stops a second task while one is marked RUNNING; onAttach calls during a
            // load are ignored.
            if (loadState != LoadState.RUNNING) {
                loadState = LoadState.RUNNING;

                // The placeholder is only drawn when all three values are non-zero. WRAP_CONTENT
                // (-2) counts as non-zero, so it passes.
                if (placeholderWidth != 0 && placeholderHeight != 0 && placeholderResId != 0) {
                    ImageView imageView = (ImageView) slot.findViewById(R.id.imageTextView_imageView);
                    imageView.getLayoutParams().width = placeholderWidth;
                    imageView.getLayoutParams().height = placeholderHeight;
                    imageView.setImageResource(placeholderResId);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    // Kept in rotateAnimation so playAnimation can cancel the spin once loading
                    // ends.
                    rotateAnimation = AnimationUtils.loadAnimation(contextRef.get(), R.anim.rotate);
                    imageView.startAnimation(rotateAnimation);
                }

                // In ONLY_TEXT mode with an image source, the text animates now rather than after
                // loading.
                if (animation != null && displayMode == DisplayMode.ONLY_TEXT) {
                    ((TextView) slot.findViewById(R.id.imageTextView_textView)).startAnimation(animation);
                }

                // A new task replaces the reference; the empty string argument is not read by
                // doInBackground.
                loadTask = new LoadImageTask();
                loadTask.execute("");
            }
        } else {
            ((ImageView) slot.findViewById(R.id.imageTextView_imageView)).setVisibility(View.GONE);
            if (haveText) {
                ((TextView) slot.findViewById(R.id.imageTextView_textView)).getLayoutParams().height =
                        ViewGroup.LayoutParams.MATCH_PARENT;
                if (animation != null && (displayMode == DisplayMode.ONLY_TEXT || displayMode == DisplayMode.BOTH_IMAGE_TEXT)) {
                    ((TextView) slot.findViewById(R.id.imageTextView_textView)).startAnimation(animation);
                }
            }
            if (viewButtonBitmap != null) {
                ((ImageView) slot.findViewById(R.id.viewButton_imageView)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Default click handling: toggles the selection and notifies the main listener.
     */
    private void handleItemClick() {
        // Shares the toggle rule of onItemClick but reports through onItemSelected on the main
        // listener, and does nothing if that listener has been collected.
        Log.i("ViewHolders", "Item CLicked - ImageTextPresenter" + itemId);
        if (listenerRef.get() != null) {
            if (!selected || deselectable) {
                selected = !selected;
                setSelectedState(selected);
            }
            listenerRef.get().onItemSelected(itemId, selected);
        }
    }

    /**
     * Applies the selected or unselected look to the view.
     *
     * @param isSelected whether the item is selected
     */
    public void setSelectedState(final boolean isSelected) {
        // Assumes the context is still alive, as contextRef.get() is used without a check. Each
        // tile mutates its own copy of the background, so one tile's look stays its own. The
        // stroke width goes through AppUtils.dpToPx each time. The checkbox image changes only when the
        // checkbox is enabled, and the tint only when colour filtering is enabled.
        this.selected = isSelected;
        // Both branches build a fresh background from selected_background and set stroke, fill and
        // text colour. They differ only in which colours and checkbox image they use.
        if (isSelected) {
            if (layoutView != null) {
                GradientDrawable drawable = (GradientDrawable) contextRef.get()
                        .getResources()
                        .getDrawable(R.drawable.selected_background).mutate();
                // With the default strokeWidth of 0 the converted width is passed as is, so the
                // selected and unselected looks differ only by fill and text colour.
                drawable.setStroke(AppUtils.dpToPx(contextRef.get(), strokeWidth), strokeColor);
                drawable.setColor(selectedBackgroundColor);
                layoutView.setViewBackgroundDrawable(drawable);
                layoutView.setTextColor(selectedTextColor);
                if (checkboxEnabled) {
                    // checkedImageResIdSelected can still be 0 here if the checkbox sizes were
                    // zero in the builder.
                    layoutView.setCheckedImage(checkedImageResIdSelected);
                }
                if (colorFilterEnabled) {
                    layoutView.setCheckedImageColorFilter(selectedColorFilter);
                }
            }
        } else {
            if (layoutView != null) {
                GradientDrawable drawable = (GradientDrawable) contextRef.get()
                        .getResources()
                        .getDrawable(R.drawable.selected_background).mutate();
                drawable.setStroke(AppUtils.dpToPx(contextRef.get(), strokeWidth), unselectedStrokeColor);
                drawable.setColor(backgroundColor);
                layoutView.setViewBackgroundDrawable(drawable);
                layoutView.setTextColor(textColor);
                if (checkboxEnabled) {
                    // The unchecked image follows the same rule: it stays 0 unless the
                    // checkbox-size block ran in the constructor.
                    layoutView.setUnCheckedImage(uncheckedImageResId);
                }
                if (colorFilterEnabled) {
                    layoutView.setUnCheckedImageColorFilter(unselectedColorFilter);
                }
            }
        }
    }
}
