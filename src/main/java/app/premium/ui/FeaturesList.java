/*
 * Turns a FeaturesListBuilder into fixed styling values plus a fresh FeaturesLayout host. The
 * constructor resolves the font and converts the bullet size and spacing through dpToPx. The text
 * margins are copied unconverted. Fields are final, so a new builder and instance are needed to
 * change the look.
 */
package app.premium.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import app.billing.premium.view.FeaturesLayout;

import java.lang.ref.WeakReference;

/**
 * How the feature rows look: a bullet image and a text each. PremiumPresenterImpl.showFeatures
 * builds the rows into viewHost.
 */
public class FeaturesList implements FeaturesListContract {

    public final WeakReference<Context> contextRef;
    public final FeaturesLayout viewHost;
    public final int textSize;
    public final int textColor;
    /**
     * allCaps and gravity are fixed here and cannot be set from the builder.
     */
    public final boolean allCaps = false;
    public final int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    public final Typeface typeface;
    public final Bitmap bulletBitmap;
    public final int bulletWidth, bulletHeight;
    /** Row margins in px. */
    public final int horizontalMargin;
    /** Text margins in dp. */
    public final int marginLeft, marginTop, marginRight, marginBottom;

    public FeaturesList(FeaturesListBuilder builder) {
        contextRef = new WeakReference<>(builder.context);
        // Each FeaturesList creates its own host view, so two instances never share rows.
        viewHost = new FeaturesLayout(builder.context);
        textSize = builder.textSize;
        // The text color comes from the builder's bulletTint, which defaults to Color.BLACK; there
        // is no separate text-color setting.
        textColor = builder.bulletTint;
        // A null or empty font path falls back to Typeface.DEFAULT. Otherwise the font is loaded
        // from the app's assets by that path.
        Typeface base = builder.commonFontPath == null || builder.commonFontPath.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(builder.context.getAssets(), builder.commonFontPath);
        // Typeface.create applies the style to the base, for example Typeface.BOLD on DEFAULT
        // gives bold default.
        typeface = Typeface.create(base, builder.textStyle);
        bulletBitmap = builder.bulletBitmap;
        bulletWidth = dpToPx(builder.context, builder.bulletWidth);
        bulletHeight = dpToPx(builder.context, builder.bulletHeight);
        // The bullet's width and height and the bullet-to-text space pass through dpToPx, while
        // the four text margins below are copied unchanged.
        horizontalMargin = dpToPx(builder.context, builder.spaceBetweenBulletAndText);
        marginLeft = builder.iconMarginLeft;
        marginTop = builder.iconMarginTop;
        marginRight = builder.iconMarginRight;
        marginBottom = builder.iconMarginBottom;
    }

    /**
     * Delegates to the shared helper, so the result follows whatever rounding that helper uses.
     */
    public int dpToPx(Context context, int dp) {
        return a.a.b.b.g.AppUtils.dpToPx(context, dp);
    }

    public static class FeaturesListBuilder {
        public final Context context;
        /**
         * Defaults are 16 for the text size, NORMAL style and black tint. Unset ints stay 0 and an
         * unset bitmap stays null.
         */
        public int textSize = 16;
        public Bitmap bulletBitmap;
        public int bulletWidth, bulletHeight;
        public int spaceBetweenBulletAndText;
        public int iconMarginLeft, iconMarginTop, iconMarginRight, iconMarginBottom;
        public int textStyle = Typeface.NORMAL;
        public int bulletTint = Color.BLACK;
        public String commonFontPath;

        public FeaturesListBuilder(Context context) {
            this.context = context;
        }
    }
}
