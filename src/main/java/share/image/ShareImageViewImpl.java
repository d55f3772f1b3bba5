/*
 * Builds the share screen from its options: the constructor passes context and listener to
 * ShareImageView, applies colours, the optional bottom-bar drawable, the title style and the rate
 * text, then wires back, home, rate and feedback clicks to the listener and finally fills in the
 * data if any. Options only carries settings; the view reads the ones it uses once, in the
 * constructor.
 */
package share.image;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.share.ShareImageData;

/**
 * The share screen's view: a header with back, title and home, the picture, and the share, rate
 * and feedback or more-apps actions below it. Clicks go to the options' listener.
 */
public class ShareImageViewImpl extends ShareImageView {

    public final Options options;

    public ShareImageViewImpl(Options options, ShareImageData data) {
        super(options.context, options.listener);
        this.options = options;
        setViewBackgroundColor(options.backgroundColor);
        setShareImageBottomParentLayoutColor(options.bottomBarColor);
        // A drawable is looked up by name in the app's package; a null name skips the lookup, and
        // an unknown name gives id 0, so the bottom bar keeps its colour.
        int background = options.backgroundResName == null ? 0
                : getResources().getIdentifier(options.backgroundResName, "drawable", getContext().getPackageName());
        if (background != 0) setShareImageBottomParentLayoutDrawable(background);
        setTextColor(options.buttonTextColor);
        TextView title = findViewById(R.id.share_image_title);
        title.setTextColor(options.titleTextColor);
        // setTextSize takes scaled pixels, so the default 16 shows as 16 sp and grows with the
        // user's font scale.
        title.setTextSize(options.titleTextSize);
        setRateUsText(getResources().getString(R.string.rate_us));
        setFeedbackGiven(options.feedbackGiven);
        findViewById(R.id.share_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get() can return null; the click is then dropped instead of reaching a missing
                // listener.
                if (listenerRef.get() != null) {
                    listenerRef.get().onBackClick();
                }
            }
        });
        findViewById(R.id.share_image_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onHomeClick();
                }
            }
        });
        findViewById(R.id.share_image_rateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onRateClick();
                }
            }
        });
        findViewById(R.id.shareImage_HelpAndFeedBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerRef.get() != null) {
                    listenerRef.get().onFeedbackClick();
                }
            }
        });
        // With null data the view keeps only its styling and layout defaults.
        if (data != null) setShareData(data);
    }

    /** The look the share screen asks for; the context and listener are required. */
    public static class Options {
        public final Context context;
        public final ShareImageListener listener;
        public int borderWidth, headerHeight, headerMarginTop, paddingHorizontal, paddingVertical;
        /**
         * titleTextSize defaults to 16; every other number is 0 and every string null until set.
         */
        public int titleTextSize = 16, titleTextColor, cornerRadius, buttonHeight, buttonMarginTop, buttonTextColor;
        public int iconSize, iconTint, actionTextColor, footerHeight, itemTextColor, itemIconTint;
        public int dividerColor, dividerHeight, backgroundColor, labelTextColor, selectedColor, bottomBarColor;
        public String backgroundResName, loadingAnimName;
        public boolean feedbackGiven;

        public Options(Context context, ShareImageListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
