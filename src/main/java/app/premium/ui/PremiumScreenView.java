/*
 * View side of the premium purchase screen. A presenter styles it through setters for colors,
 * fonts, text sizes, texts, visibilities and drawables, and through getters that expose background
 * drawables. The screen offers three purchase options: a yearly subscription, a monthly
 * subscription and a one-time in-app item.
 */
package app.premium.ui;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

public interface PremiumScreenView {

    /**
     * Header and general styling: colors are color ints, and the text sizes are plain int values.
     */
    public void setHeaderBackgroundColor(int color);
    public void setCommonFont(Typeface font);
    public void setHeaderTextFont(Typeface typeface);
    public void setTextColor(int color);
    public void setMainBackgroundColor(int color);
    /**
     * resId names a resource, unlike the color ints taken by the other background setter.
     */
    public void setMainBackgroundResId(int resId);
    public void setHeaderTextColor(int color);
    public void setHeaderTextSize(int value);
    public void setFeaturesHeaderText(String text);
    public void setFeaturesHeaderTextColor(int color);
    public void setFeaturesHeaderTextSize(int value);

    /**
     * Offer and price texts arrive as ready strings; the view only displays them and does no price
     * formatting.
     */
    public void setYearlySubsOfferText(String text);

    public void setYearlySubsPriceText(String text);

    public void setYearlySubsIntroPriceText(String text);

    public void setMonthlySubsPriceText(String text);

    public void setMonthlySubsIntroPriceText(String text);

    public void setYearlySubsApproxPriceText(String text);

    public void setInAppItemPriceText(String text);

    /**
     * Each purchase option has its own button text and color, so all three can be styled
     * separately.
     */
    public void setMonthlySubsPurchaseButtonText(String text);

    public void setYearlySubsPurchaseButtonText(String text);

    public void setInAppItemPurchaseButtonText(String text);

    public void setYearlySubsPurchaseButtonTextColor(int color);

    public void setMonthlySubsPurchaseButtonTextColor(int color);

    public void setInAppItemPurchaseButtonTextColor(int color);

    /**
     * Each flag shows or hides one section, so any purchase option or banner can be hidden
     * independently of the others.
     */
    public void setYearlySubsLayoutVisibility(int visibility);

    public void setMonthlySubsLayoutVisibility(int visibility);

    public void setInAppItemPurchaseLayoutVisibility(int visibility);

    public void setFeaturesHeaderTextVisibility(int visibility);

    public void setYearlyOfferBannerLayoutVisibility(int visibility);

    public void setMonthlySubsIntroPriceLayoutVisibility(int visibility);

    public void setYearlySubsIntroPriceLayoutVisibility(int visibility);

    public void setYearlySubsApproxPriceLayoutVisibility(int visibility);

    /**
     * These take an int rather than a Drawable, unlike the getters below.
     */
    public void setOfferBannerDrawable(int drawable);

    public void setNoThanksButtonTextColor(int color);

    public void setNoThanksButtonVisibility(int visibility);

    public void setCloseButtonDrawable(int drawable);

    public void setCloseButtonPadding(int padding);

    public void setOfferTextColor(int color);

    public void setPurchaseButtonTextColor(int color);

    public void setRestoreTextColor(int color);

    public void setRecommendedTextColor(int color);

    /**
     * Scroll view background, set either by color or by resource id, mirroring the main background
     * setters.
     */
    public void setPremiumScrollViewBackgroundColor(int color);

    public void setPremiumScrollViewBackgroundImageByResId(int resId);

    /**
     * Background drawables are exposed through getters rather than setters, so restyling them
     * means changing the returned GradientDrawable itself.
     */
    public GradientDrawable getRestorePurchaseBgDrawable();

    public GradientDrawable getTrialTextYearlyBgDrawable();

    public GradientDrawable getRecommendedBgDrawable();

    public GradientDrawable getDismissLayoutBgDrawable();

    public GradientDrawable getAnnualPlanLayoutBgDrawable();

    public GradientDrawable getMonthlyPlanLayoutBgDrawable();

    public GradientDrawable getPurchaseTemplateLayoutBgDrawable();

}
