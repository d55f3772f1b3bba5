/*
 * Builds and drives a rating-style feedback view. The constructor checks the Builder and creates a
 * FeedbackRelativeLayout with this presenter as its click callback. It then pushes fonts, colors,
 * sizes, tab dimensions and drawables into the layout, finding each drawable id by its resource
 * name. Later the layout reports clicks back here. A bad, good or excellent selection hides the
 * instructions, shows the feedback panel and the matching Use panel, gives the chosen option its
 * second icon and highlights its label. Tab clicks go on to the external Listener as help opened
 * or closed. Context and listener are held only weakly.
 */
package app.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class FeedbackPresenter implements FeedbackView {

    /**
     * Weak, so the presenter alone does not keep the Context alive; the constructor still reads it
     * through get() while builder.context holds it strongly.
     */
    public WeakReference<Context> contextRef;
    /**
     * Once the external listener is no longer strongly reachable, tab clicks are silently dropped.
     */
    public WeakReference<FeedbackView.Listener> listenerRef;
    public FeedbackLayoutApi layout;
    /**
     * Label color for the selected option; textColor is restored on the other two labels.
     */
    public int positiveColor;
    public int textColor;

    /**
     * Resolved drawable ids; each stays 0 if its Builder name is null, empty or not found. The
     * second-icon ids are shown only for the selected option.
     */
    public int goodIconResId;
    public int goodIcon2ResId;

    public int badIconResId;
    public int badIcon2ResId;

    public int excellentIconResId;
    public int excellentIcon2ResId;


    public FeedbackPresenter(FeedbackPresenter.Builder builder) {


        // Both checks run first, so a missing Context or Listener throws before any view is
        // inflated.
        if (builder.context == null) {
            throw new RuntimeException("Context Cannot Be Null");
        }
        if (builder.listener == null) {
            throw new RuntimeException("ExifAttributeEditorListenerInterface cannot be null");
        }

        contextRef = new WeakReference<>(builder.context);
        listenerRef = new WeakReference<>(builder.listener);

        //create view
        layout = new FeedbackRelativeLayout(builder.context, this);
        this.positiveColor = builder.positiveColor;
        this.textColor = builder.textColor;

        //set title font
        if (builder.headerFontPath != null && !builder.headerFontPath.equals("")) {
            Typeface face = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), builder.headerFontPath);
            layout.setHeaderFontFace(face);
        } else {
            layout.setHeaderFontFace(Typeface.DEFAULT);
        }
        //set text font
        if (builder.textFontPath != null && !builder.textFontPath.equals("")) {
            Typeface face = Typeface.createFromAsset(contextRef.get().getResources().getAssets(), builder.textFontPath);
            layout.setTextFontFace(face);
        } else {
            layout.setTextFontFace(Typeface.DEFAULT);
        }

        //set help feedback layout color
        layout.setHelpAndFeedBackLayoutBackgroundColor(builder.helpBackgroundColor);

        //set text color
        layout.setTextColor(builder.textColor);

        //set header text color
        layout.setHeaderTextColor(builder.headerTextColor);

        //set text size
        layout.setTextSize(builder.textSize);

        //set header text size
        layout.setHeaderTextSize(builder.headerTextSize);

        // Applied only when a color was given; with the null default the tabs keep the background
        // from the inflated layout.
        if (builder.bottomButtonColor != null && !builder.bottomButtonColor.equals("")) {
            layout.setLayoutBottomButtonBackgroundColor(builder.bottomButtonColor);
        }

        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT and pass through unchanged; any
        // other value is taken as dp and overwritten in the Builder with pixels, e.g. the default
        // height 40 at density 2.0 becomes 80.
        if (builder.tabWidthDp != -1 && builder.tabWidthDp != -2) {
            builder.tabWidthDp = dpToPx(contextRef.get(), builder.tabWidthDp);
        }

        if (builder.tabHeightDp != -1 && builder.tabHeightDp != -2) {
            builder.tabHeightDp = dpToPx(contextRef.get(), builder.tabHeightDp);
        }

        //set tab sizes
        RelativeLayout tabLayout = (FeedbackRelativeLayout) layout;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabBad)).getLayoutParams().height = builder.tabHeightDp;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabBad)).getLayoutParams().width = builder.tabWidthDp;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabGood)).getLayoutParams().width = builder.tabWidthDp;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabGood)).getLayoutParams().height = builder.tabHeightDp;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabExcelent)).getLayoutParams().width = builder.tabWidthDp;
        ((RelativeLayout) tabLayout.findViewById(R.id.lay_TabExcelent)).getLayoutParams().height = builder.tabHeightDp;

        // getIdentifier returns 0 when the app package has no drawable of that name, so icon > 0
        // keeps the layout's default send image.
        if (builder.sendButtonIconName != null && !builder.sendButtonIconName.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.sendButtonIconName, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                layout.setLayoutBottomSendButtonImageViewResID(icon);
            }
        }

        if (builder.goodIconName != null && !builder.goodIconName.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.goodIconName, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                goodIconResId = icon;
            }
        }
        if (builder.goodIcon2Name != null && !builder.goodIcon2Name.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.goodIcon2Name, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                goodIcon2ResId = icon;
            }
        }

        if (builder.badIconName != null && !builder.badIconName.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.badIconName, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                badIconResId = icon;
            }
        }
        if (builder.badIcon2Name != null && !builder.badIcon2Name.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.badIcon2Name, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                badIcon2ResId = icon;
            }
        }

        if (builder.excellentIconName != null && !builder.excellentIconName.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.excellentIconName, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                excellentIconResId = icon;
            }
        }
        if (builder.excellentIcon2Name != null && !builder.excellentIcon2Name.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.excellentIcon2Name, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                excellentIcon2ResId = icon;
            }
        }


        // Runs after the background color was applied, so a resolved drawable replaces that color
        // on the feedback container and is also set on the root view.
        if (builder.backgroundDrawableName != null && !builder.backgroundDrawableName.equals("")) {
            int icon = contextRef.get().getResources().getIdentifier(builder.backgroundDrawableName, "drawable", contextRef.get().getPackageName());
            if (icon > 0) {
                layout.setHelpAndFeedBackLayoutBackgroundDrawable(icon);
            }
        }
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 40 dp at density
     * 1.33 is 53.2 + 0.5 = 53.7, giving 53. A null context returns -1, which as a layout size
     * equals MATCH_PARENT.
     */
    public final int dpToPx(Context context, int dp) {
        if (context == null) return -1;
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView() {
        return (View) layout;
    }


    /**
     * Set the public fields after construction, then pass the Builder to FeedbackPresenter's
     * constructor, which reads each field and may rewrite the tab sizes.
     */
    public static final class Builder {


        public final Context context;
        public final FeedbackView.Listener listener;
        public String headerFontPath = null;
        public String textFontPath = null;

        public int headerTextColor = Color.BLACK;
        public int textColor = Color.BLACK;

        /**
         * 0 is a fully transparent ARGB color.
         */
        public int helpBackgroundColor = 0;
        public int positiveColor = Color.GREEN;

        /**
         * Text sizes are applied in dp by the layout; tab height is in dp, while the width default
         * -2 means WRAP_CONTENT.
         */
        public int textSize = 12;
        public int headerTextSize = 18;
        public int tabHeightDp = 40;
        public int tabWidthDp = -2;

        public Integer bottomButtonColor;

        public String sendButtonIconName;

        /**
         * Drawable resource names, not ids, resolved with getIdentifier in the constructor; the
         * names ending in 2 are the variants shown for the selected option.
         */
        public String badIconName = "helpandfeedback_bad_icon";
        public String goodIconName = "helpandfeedback_good_icon";
        public String excellentIconName = "helpandfeedback_excellent_icon";
        public String badIcon2Name = "helpandfeedback_bad_2_icon";
        public String goodIcon2Name = "helpandfeedback_good_2_icon";
        public String excellentIcon2Name = "helpandfeedback_excellent_2_icon";
        public String backgroundDrawableName;

        public Builder(Context context, FeedbackView.Listener listener) {
            this.context = context;
            this.listener = listener;


        }
    }

    /**
     * Both the bad and the good tab arrive here and are reported as help opened.
     */
    @Override
    public void onTabBadGoodClick() {
        if (listenerRef.get() != null) {
            listenerRef.get().onHelpOpened();
        }
    }

    /**
     * The excellent tab is reported as help closed.
     */
    @Override
    public void onTabExcellentClick() {
        if (listenerRef.get() != null) {
            listenerRef.get().onHelpClosed();
        }
    }

    /**
     * The three selection handlers share one sequence: hide the instructions, show the feedback
     * panel, give only the chosen option its second icon, show the Use panel layoutId, then color
     * label textId with positiveColor. setIconResIds and setSelectedItemColor are not on
     * FeedbackLayoutApi, hence the casts.
     */
    @Override
    public void onBadSelected(int id, int layoutId, int textId) {
        if (layout != null) {
            layout.setLayoutInstructionVisibility(View.GONE);
            layout.setLayoutFeedbackVisibility(View.VISIBLE);
            ((FeedbackRelativeLayout) layout).setIconResIds(badIcon2ResId, goodIconResId, excellentIconResId);
            layout.setLayoutSelectedVisibility(layoutId);

            ((FeedbackRelativeLayout) layout).setSelectedItemColor(textId, positiveColor, textColor);
        }
    }

    /**
     * Same sequence as onBadSelected, with only the excellent icon swapped.
     */
    @Override
    public void onExcellentSelected(int id, int layoutId, int textId) {
        if (layout != null) {
            layout.setLayoutInstructionVisibility(View.GONE);
            layout.setLayoutFeedbackVisibility(View.VISIBLE);
            ((FeedbackRelativeLayout) layout).setIconResIds(badIconResId, goodIconResId, excellentIcon2ResId);
            layout.setLayoutSelectedVisibility(layoutId);

            ((FeedbackRelativeLayout) layout).setSelectedItemColor(textId, positiveColor, textColor);

        }

    }

    /**
     * Same sequence, with only the good icon swapped.
     */
    @Override
    public void onGoodSelected(int id, int layoutId, int textId) {
        if (layout != null) {
            layout.setLayoutInstructionVisibility(View.GONE);
            layout.setLayoutFeedbackVisibility(View.VISIBLE);
            ((FeedbackRelativeLayout) layout).setIconResIds(badIconResId, goodIcon2ResId, excellentIconResId);
            layout.setLayoutSelectedVisibility(layoutId);

            ((FeedbackRelativeLayout) layout).setSelectedItemColor(textId, positiveColor, textColor);
        }
    }

}
