/*
 * Inflates the premium screen and routes its buttons to the presenter: close and "no thanks" both
 * close, restore restores, and each plan button starts its own purchase. Every setter finds its
 * view by id on each call. The bulk setters walk the fixed id arrays or the view tree under
 * premium_scrollView. Background getters hand back mutated drawables that callers restyle in
 * place.
 */
package app.premium.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing.premium.R;

/**
 * The premium screen: header with its close button, the features, the yearly, monthly and
 * one-time plans, restore and "no thanks". Its buttons report to the presenter.
 */
public class PremiumViewImpl extends RelativeLayout implements PremiumScreenView {

    /**
     * Order is yearly, monthly, one-time. Only setPurchaseButtonTextColor reads this array, so a
     * new plan button needs adding here to follow it.
     */
    static final int[] PURCHASE_BUTTONS = {R.id.yearly_purchase_button, R.id.monthly_purchase_button, R.id.inapp_purchase_button};
    /**
     * These are the price texts setTextColor recolors. Header, offer, restore and "no thanks"
     * texts are not in it and keep their own colors.
     */
    static final int[] PLAN_TEXTS = {R.id.yearly_price_textView, R.id.yearly_intro_price_textView, R.id.yearly_approx_price_textView,
            R.id.monthly_price_textView, R.id.monthly_intro_price_textView, R.id.inapp_price_textView};

    public PremiumViewImpl(Context context, final PremiumPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.premium_view, this, true);
        // One listener is shared by the close icon and "no thanks", so both paths reach
        // onCloseClicked identically.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClicked();
            }
        };
        findViewById(R.id.btn_close).setOnClickListener(closeListener);
        findViewById(R.id.no_thanks_button).setOnClickListener(closeListener);
        // Each remaining button maps to exactly one presenter call and holds no state of its own.
        findViewById(R.id.restore_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.restorePurchases();
            }
        });
        findViewById(R.id.yearly_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onYearlySubscribeClicked();
            }
        });
        findViewById(R.id.monthly_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMonthlySubscribeClicked();
            }
        });
        findViewById(R.id.inapp_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onInAppPurchaseClicked();
            }
        });
    }

    /**
     * The cast assumes the id is a TextView. Buttons qualify, since Button extends TextView.
     */
    public TextView text(int id) {
        return (TextView) findViewById(id);
    }

    /**
     * mutate() gives this view its own drawable state, so recoloring it does not change other
     * views sharing the same resource. The cast requires the background to be a GradientDrawable,
     * so it fails on a color, bitmap or null background.
     */
    public GradientDrawable background(int id) {
        return (GradientDrawable) findViewById(id).getBackground().mutate();
    }

    /**
     * Walks the tree depth-first. Every TextView, including buttons, gets the font, and every
     * ViewGroup recurses into its children. For example, a scroll view holding a linear layout
     * with two buttons sets both buttons.
     */
    static void setFont(View view, Typeface font) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setFont(((ViewGroup) view).getChildAt(i), font);
            }
        }
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        findViewById(R.id.premium_header_layout).setBackgroundColor(color);
    }

    @Override
    public void setCommonFont(Typeface font) {
        // Reaches only views inside premium_scrollView's subtree.
        setFont(findViewById(R.id.premium_scrollView), font);
    }

    @Override
    public void setHeaderTextFont(Typeface typeface) {
        text(R.id.premium_header_textView).setTypeface(typeface);
    }

    /**
     * Uses PLAN_TEXTS, so on a call all six price views get the same color.
     */
    @Override
    public void setTextColor(int color) {
        for (int id : PLAN_TEXTS) {
            text(id).setTextColor(color);
        }
    }

    /**
     * This and setMainBackgroundResId both replace the root's background, so whichever runs last
     * wins.
     */
    @Override
    public void setMainBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setMainBackgroundResId(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    public void setHeaderTextColor(int color) {
        text(R.id.premium_header_textView).setTextColor(color);
    }

    @Override
    public void setHeaderTextSize(int value) {
        // The size is in sp, so 20 means 20 sp scaled by the user's font setting.
        text(R.id.premium_header_textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    @Override
    public void setFeaturesHeaderText(String text) {
        text(R.id.features_header_textView).setText(text);
    }

    @Override
    public void setFeaturesHeaderTextColor(int color) {
        text(R.id.features_header_textView).setTextColor(color);
    }

    @Override
    public void setFeaturesHeaderTextSize(int value) {
        text(R.id.features_header_textView).setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    @Override
    public void setYearlySubsOfferText(String text) {
        text(R.id.yearly_offer_textView).setText(text);
    }

    @Override
    public void setYearlySubsPriceText(String text) {
        text(R.id.yearly_price_textView).setText(text);
    }

    @Override
    public void setYearlySubsIntroPriceText(String text) {
        text(R.id.yearly_intro_price_textView).setText(text);
    }

    @Override
    public void setMonthlySubsPriceText(String text) {
        text(R.id.monthly_price_textView).setText(text);
    }

    @Override
    public void setMonthlySubsIntroPriceText(String text) {
        text(R.id.monthly_intro_price_textView).setText(text);
    }

    @Override
    public void setYearlySubsApproxPriceText(String text) {
        text(R.id.yearly_approx_price_textView).setText(text);
    }

    @Override
    public void setInAppItemPriceText(String text) {
        text(R.id.inapp_price_textView).setText(text);
    }

    @Override
    public void setMonthlySubsPurchaseButtonText(String text) {
        text(R.id.monthly_purchase_button).setText(text);
    }

    @Override
    public void setYearlySubsPurchaseButtonText(String text) {
        text(R.id.yearly_purchase_button).setText(text);
    }

    @Override
    public void setInAppItemPurchaseButtonText(String text) {
        text(R.id.inapp_purchase_button).setText(text);
    }

    @Override
    public void setYearlySubsPurchaseButtonTextColor(int color) {
        text(R.id.yearly_purchase_button).setTextColor(color);
    }

    @Override
    public void setMonthlySubsPurchaseButtonTextColor(int color) {
        text(R.id.monthly_purchase_button).setTextColor(color);
    }

    @Override
    public void setInAppItemPurchaseButtonTextColor(int color) {
        text(R.id.inapp_purchase_button).setTextColor(color);
    }

    @Override
    public void setYearlySubsLayoutVisibility(int visibility) {
        // View.GONE removes the plan's space from the layout, while View.INVISIBLE keeps a blank
        // gap.
        findViewById(R.id.yearly_layout).setVisibility(visibility);
    }

    @Override
    public void setMonthlySubsLayoutVisibility(int visibility) {
        findViewById(R.id.monthly_layout).setVisibility(visibility);
    }

    @Override
    public void setInAppItemPurchaseLayoutVisibility(int visibility) {
        findViewById(R.id.inapp_layout).setVisibility(visibility);
    }

    @Override
    public void setFeaturesHeaderTextVisibility(int visibility) {
        findViewById(R.id.features_header_textView).setVisibility(visibility);
    }

    @Override
    public void setYearlyOfferBannerLayoutVisibility(int visibility) {
        findViewById(R.id.yearly_offer_banner_layout).setVisibility(visibility);
    }

    @Override
    public void setMonthlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(R.id.monthly_intro_price_layout).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsIntroPriceLayoutVisibility(int visibility) {
        findViewById(R.id.yearly_intro_price_layout).setVisibility(visibility);
    }

    @Override
    public void setYearlySubsApproxPriceLayoutVisibility(int visibility) {
        findViewById(R.id.yearly_approx_price_layout).setVisibility(visibility);
    }

    /**
     * Despite the parameter name this is a drawable resource id, loaded into the banner ImageView.
     */
    @Override
    public void setOfferBannerDrawable(int drawable) {
        ((ImageView) findViewById(R.id.yearly_offer_banner_imageView)).setImageResource(drawable);
    }

    @Override
    public void setNoThanksButtonTextColor(int color) {
        text(R.id.no_thanks_button).setTextColor(color);
    }

    @Override
    public void setNoThanksButtonVisibility(int visibility) {
        findViewById(R.id.no_thanks_button).setVisibility(visibility);
    }

    /**
     * Takes a drawable resource id, as the offer banner setter does.
     */
    @Override
    public void setCloseButtonDrawable(int drawable) {
        ((ImageView) findViewById(R.id.btn_close)).setImageResource(drawable);
    }

    @Override
    public void setCloseButtonPadding(int padding) {
        // Applies one pixel value to all four sides, enlarging the tap area around the icon.
        findViewById(R.id.btn_close).setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setOfferTextColor(int color) {
        text(R.id.yearly_offer_textView).setTextColor(color);
    }

    /**
     * Applies one color to all three purchase buttons through PURCHASE_BUTTONS.
     */
    @Override
    public void setPurchaseButtonTextColor(int color) {
        for (int id : PURCHASE_BUTTONS) {
            text(id).setTextColor(color);
        }
    }

    @Override
    public void setRestoreTextColor(int color) {
        text(R.id.restore_button).setTextColor(color);
    }

    @Override
    public void setRecommendedTextColor(int color) {
        text(R.id.recommended_textView).setTextColor(color);
    }

    /**
     * This and the resource-id variant both replace the scroll view's background, so the last call
     * wins.
     */
    @Override
    public void setPremiumScrollViewBackgroundColor(int color) {
        findViewById(R.id.premium_scrollView).setBackgroundColor(color);
    }

    @Override
    public void setPremiumScrollViewBackgroundImageByResId(int resId) {
        findViewById(R.id.premium_scrollView).setBackgroundResource(resId);
    }

    /**
     * The getters below return the live, mutated background, so setColor or setStroke on it shows
     * at once. For example, getRecommendedBgDrawable().setColor(c) recolors only the badge.
     */
    @Override
    public GradientDrawable getRestorePurchaseBgDrawable() {
        return background(R.id.restore_button);
    }

    @Override
    public GradientDrawable getTrialTextYearlyBgDrawable() {
        // Returns the yearly purchase button's background.
        return background(R.id.yearly_purchase_button);
    }

    @Override
    public GradientDrawable getRecommendedBgDrawable() {
        return background(R.id.recommended_textView);
    }

    @Override
    public GradientDrawable getDismissLayoutBgDrawable() {
        return background(R.id.no_thanks_button);
    }

    @Override
    public GradientDrawable getAnnualPlanLayoutBgDrawable() {
        return background(R.id.yearly_layout);
    }

    @Override
    public GradientDrawable getMonthlyPlanLayoutBgDrawable() {
        return background(R.id.monthly_layout);
    }

    @Override
    public GradientDrawable getPurchaseTemplateLayoutBgDrawable() {
        // Same GradientDrawable requirement as the other getters: the layout's background for this
        // id must be a shape drawable.
        return background(R.id.purchase_template_layout);
    }
}
