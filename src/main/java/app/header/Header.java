/*
 * Builds a configurable screen header with a title and back, done and help buttons, and reports
 * button taps to a listener. Builder collects options, and build() runs the private constructor.
 * The constructor rejects a null context or listener, inflates a HeaderLayout, converts dp sizes
 * to pixels, styles the title and creates button presenters that share one HeaderClickHandler.
 * update() must then be called to bind texts and icons and to put the button views into their
 * slots, which stay empty until then. Context and listener are held weakly, so the caller must
 * keep them alive.
 */
package app.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.image.loader.ImageTextContract;
import app.image.loader.ImageTextPresenter;
import app.image.model.MediaItem;

import java.lang.ref.WeakReference;

public class Header implements HeaderContract {

    /**
     * Held weakly so the header does not keep the context alive; once it is cleared, dpToPx stops
     * converting.
     */
    public WeakReference<Context> context;
    /**
     * HeaderClickHandler reads this on every event, and once it is cleared, taps are silently
     * dropped.
     */
    public WeakReference<HeaderListener> listener;
    public HeaderView headerView;
    public ImageTextContract.ImageTextEventListener clickHandler;
    /**
     * backButton is always built; doneButton and helpButton stay null unless their visibility was
     * VISIBLE.
     */
    public ImageTextContract backButton, doneButton, helpButton;

    private Header(Builder builder) {

        if (builder.context == null)
            throw new RuntimeException("Context Cannot Be Null !!");
        if (builder.listener == null)
            throw new RuntimeException("HeaderListener Cannot Be Null !!");

        this.context = new WeakReference<Context>(builder.context);
        this.listener = new WeakReference<HeaderListener>(builder.listener);
        // Created before the buttons because each presenter builder receives it as its event
        // listener.
        this.clickHandler = new HeaderClickHandler(this);
        this.headerView = new HeaderLayout(context.get(), Header.this);

        // Only explicit sizes are treated as dp, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
        // through unchanged, while a width of 48 at density 2.0 becomes (int)(96 + 0.5) = 96 px.
        int width = (builder.width != ViewGroup.LayoutParams.MATCH_PARENT
                && builder.width != ViewGroup.LayoutParams.WRAP_CONTENT) ? dpToPx(
                builder.width) : builder.width;

        int height = (builder.height != ViewGroup.LayoutParams.MATCH_PARENT
                && builder.height != ViewGroup.LayoutParams.WRAP_CONTENT) ? dpToPx(
                builder.height) : builder.height;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        ((HeaderLayout) headerView).setLayoutParams(params);
        // Margin is converted from dp here, whereas the title text size is passed on as sp.
        headerView.setButtonMargin(dpToPx(builder.margin));
        headerView.setTextColor(builder.textColor);
        headerView.setTextSize(builder.textSize);
        headerView.setDoneBtnVisibility(builder.doneVisibility);
        headerView.setHelpBtnVisibility(builder.helpVisibility);

        // A null or empty fontPath keeps the title's default typeface.
        if ((builder.fontPath != null) && (!builder.fontPath.equals(""))) {
            Typeface titleFont = Typeface.createFromAsset(context.get().getAssets(),
                    builder.fontPath);
            headerView.setTextFontFace(titleFont);
        }

        headerView.setViewBackgroundColor(builder.backgroundColor);

        ImageTextPresenter.Builder backBuilder = ImageTextPresenter.newBuilder(context.get(), clickHandler);
        backBuilder.textColor =
                backBuilder.selectedTextColor =
                        builder.buttonColor;
        backBuilder.strokeColor = builder.buttonStrokeColor;
        backBuilder.fontPath = builder.buttonFontPath;
        backBuilder.textSize = builder.buttonTextSize;
        backBuilder.viewWidth = builder.buttonWidth;
        backButton = backBuilder.build();

        // With the default View.GONE this button stays null and update() skips it.
        if (builder.doneVisibility == View.VISIBLE) {
            ImageTextPresenter.Builder doneBuilder = ImageTextPresenter.newBuilder(context.get(), clickHandler);
            doneBuilder.textColor =
                    doneBuilder.selectedTextColor =
                            builder.buttonColor;
            doneBuilder.strokeColor = builder.buttonStrokeColor;
            doneBuilder.fontPath = builder.buttonFontPath;
            doneBuilder.textSize = builder.buttonTextSize;
            doneBuilder.viewWidth = builder.buttonWidth;
            // Unlike the back button, which keeps the presenter's defaults, done and help turn off
            // deselecting and the checkbox and call setStroke with zeros after strokeColor is set.
            doneBuilder.deselectable = false;
            doneBuilder.checkboxEnabled = false;
            doneBuilder.setStroke(
                    0,
                    0,
                    0);
            doneButton = doneBuilder.build();
        }

        // Any visibility other than VISIBLE, including INVISIBLE, leaves helpButton null, and
        // update() then skips it.
        if (builder.helpVisibility == View.VISIBLE) {

            ImageTextPresenter.Builder helpBuilder = ImageTextPresenter.newBuilder(context.get(), clickHandler);
            helpBuilder.textColor =helpBuilder.selectedTextColor =
                    builder.buttonColor;
            helpBuilder.strokeColor = builder.buttonStrokeColor;
            helpBuilder.fontPath = builder.buttonFontPath;
            helpBuilder.textSize = builder.buttonTextSize;
            helpBuilder.viewWidth = builder.buttonWidth;
            helpBuilder.deselectable = false;
            helpBuilder.checkboxEnabled = false;
            helpBuilder.setStroke(
                    0,
                    0,
                    0);
            helpButton = helpBuilder.build();
        }
    }

    /**
     * Same as new Builder(context, listener); a null argument is only rejected later, in build().
     */
    public static Builder newBuilder(Context context, HeaderListener listener) {

        return new Header.Builder(context, listener);
    }

    /**
     * Binds the title and button texts and icons, then adds each built button's view into its
     * slot. A later call rebinds them; a view that is already in its slot is not added again.
     */
    public void update(HeaderState headerBtnState) {

        if (headerView != null) {
            headerView.setText(headerBtnState.title);
        }

        if (backButton != null) {

            // Id 111 is the number HeaderClickHandler treats as back; 112 and 113 below match done
            // and help in the same way.
            MediaItem item = new MediaItem(111);
            item.name = headerBtnState.backBtnText;
            item.drawableName = headerBtnState.backIcon;
            backButton.bindItem(item);
            if (headerView != null) {
                View view = backButton.getView();
                // A view that already has a parent sits in this slot from an earlier update, and
                // ViewGroup.addView throws for a child that already has a parent.
                if (view.getParent() == null) {
                    ((RelativeLayout) ((HeaderLayout) headerView).findViewById(IdRes.back_imgView_rel)).addView(view);
                }
            }
        }

        if (doneButton != null) {

            MediaItem item = new MediaItem(112);
            item.name = headerBtnState.doneBtnText;
            item.drawableName = headerBtnState.doneIcon;
            if (doneButton != null) {
                doneButton.bindItem(item);
                if (headerView != null) {
                    View view = doneButton.getView();
                    if (view.getParent() == null) {
                        ((RelativeLayout) ((HeaderLayout) headerView).findViewById(IdRes.done_imgView_rel)).addView(view);
                    }
                }
            }
        }

        if (helpButton != null) {

            MediaItem item = new MediaItem(113);
            item.name = headerBtnState.helpBtnText;
            item.drawableName = headerBtnState.helpIcon;
            if (helpButton != null) {
                helpButton.bindItem(item);
                if (headerView != null) {
                    View view = helpButton.getView();
                    if (view.getParent() == null) {
                        ((RelativeLayout) ((HeaderLayout) headerView).findViewById(IdRes.help_imgView_rel)).addView(view);
                    }
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel, so 30 dp at density 1.5 gives (int)(45 + 0.5) = 45, and 11 dp
     * gives (int)(16.5 + 0.5) = 17.
     */
    public int dpToPx(int dp) {
        if (this.context.get() != null) {
            DisplayMetrics displayMetrics = context.get().getResources().getDisplayMetrics();
            int px = (int) (dp * (displayMetrics.density) + 0.5f);
            return px;
        }
        // Reached only when the weakly held context has been cleared.
        return -1;
    }

    /**
     * Fields are assigned directly before build(); width, height and margin are in dp, and the
     * title textSize is in sp.
     */
    public static class Builder {

        public int textColor = Color.BLACK;
        /**
         * margin defaults to 0, which places the buttons flush with the header edges.
         */
        public int margin, textSize = 12;
        public int height = ViewGroup.LayoutParams.MATCH_PARENT, width = ViewGroup.LayoutParams.MATCH_PARENT;
        /**
         * Done and help default to GONE, so by default only the back button is built and shown.
         */
        public int backgroundColor = Color.TRANSPARENT, doneVisibility = View.GONE, helpVisibility = View.GONE;
        public int buttonColor = Color.BLACK, buttonStrokeColor = 10, buttonWidth = 30, buttonTextSize = 30;
        public Context context;
        public HeaderListener listener;
        public String buttonFontPath, fontPath;

        public Builder(Context context, HeaderListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Each call creates a new Header and HeaderLayout from the builder's current fields, and
         * throws RuntimeException if context or listener is null.
         */
        public Header build() {

            return new Header(this);
        }
    }
}
