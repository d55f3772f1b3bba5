/*
 * Runs the remove-watermark choice for an activity and ends it with a result. The constructor
 * builds a premium-purchase presenter with this object as its listener and, unless from is
 * "NoDialog", a watch-ad prompt and a status dialog. When the premium screen closes, onClose shows
 * the prompt. The four listener classes then read and write the public adLoading, pendingShow,
 * rewardedAd and dialog fields directly. Their exits go through finishWithResult, which reports
 * RESULT_OK with a value of "purchase", "watchAds" or "noThanks", or with no data in NoDialog
 * mode.
 */
package app.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import app.billing.BillingImpl;
import app.dialog.DialogContent;
import app.dialog.DialogPresenter;
import app.dialog.DialogPresenterImpl;
import app.premium.ui.PremiumPresenter;
import app.premium.ui.PremiumPresenterImpl;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.torrolin.lensflare.R;

import java.lang.ref.WeakReference;

public class RemoveWatermarkPresenter implements RemoveWatermarkContract, PremiumPresenter.PremiumPresenterListener {
    /**
     * Held weakly so the presenter does not keep the activity alive. finishWithResult and
     * showRewardedAd cast the referent to Activity, so the context given in Params has to be one.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<RemoveWatermarkView> viewRef;
    public PremiumPresenter premiumPresenter = null;
    /**
     * Both dialog presenters stay null in NoDialog mode. promptDialog asks whether to watch an ad,
     * while showDialog reuses loadingDialog for the loading, no-internet and failed-load messages.
     */
    public DialogPresenter promptDialog = null;
    public DialogPresenter loadingDialog = null;
    public DialogPresenter.DialogListener promptListener;
    public DialogPresenter.DialogListener loadingListener;
    public Dialog progressDialog = null;
    /**
     * Assigned from outside this class. PromptListener.onDone and
     * AdLoadListener.onRewardedAdLoaded call isLoaded on it, so it has to be set before the
     * prompt's done button is used.
     */
    public RewardedAd rewardedAd;
    /**
     * Cleared by both AdLoadListener callbacks. While true, PromptListener.onDone waits for the
     * load behind the LOADING dialog instead of checking the network and reporting a failure.
     */
    public boolean adLoading = false;
    /**
     * Set when the user asked to watch during a running load. The next AdLoadListener callback
     * clears it and shows either the ad or the FAILED_LOADING dialog.
     */
    public boolean pendingShow = false;
    /**
     * Replaced by Params.from in the constructor, and it must not be null because from.equals is
     * called on it. Any value other than "NoDialog" is echoed back as the "from" extra on watchAds
     * and purchase results.
     */
    public String from = "";

    /**
     * Throws RuntimeException when Params has a null context or view. It then configures the
     * premium screen and, outside NoDialog mode, both dialog presenters.
     */
    public RemoveWatermarkPresenter(Params params, PromptListener listener) {

        if (params.context == null) {
            throw new RuntimeException("Context Cannot Be Null");
        }
        if (params.view == null) {
            throw new RuntimeException("MyCreationViewInterface cannot be null");
        }
        this.contextRef = new WeakReference<>(params.context);
        this.viewRef = new WeakReference<>(params.view);
        this.from = params.from;

        PremiumPresenterImpl.Config premiumConfig = new PremiumPresenterImpl.Config(contextRef.get(),
                this);
        // onPurchaseSuccess checks these same two SKU resources, so changing either one changes
        // both what is offered and what counts as premium.
        premiumConfig.monthlySku = contextRef.get().getResources().getString(R.string.monthly_subs_sku);
        premiumConfig.yearlySku = contextRef.get().getResources().getString(R.string.yearly_subs_sku);
        premiumConfig.accentColor = contextRef.get().getResources().getColor(R.color.premiumThemeColor);
        premiumConfig.closeButtonIcon = "back";

        premiumConfig.closeButtonHeightDp = 20;
        premiumConfig.closeButtonWidthDp = 20;
        premiumConfig.closeButtonMarginLeft = 10;
        premiumConfig.closeButtonMarginTop = 10;
        premiumConfig.closeButtonMarginRight = 10;
        premiumConfig.closeButtonMarginBottom = 10;
        premiumConfig.headerBackgroundColor = Color.TRANSPARENT;

        premiumConfig.headerTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        premiumConfig.headerTextSize = 20;
        premiumConfig.headerFontPath = "header_regular.ttf";
        premiumConfig.commonFontPath = "text_light.ttf";
        premiumConfig.headerTextColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        premiumConfig.restoreTextColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        premiumConfig.mainBackgroundResId = R.drawable.background_2;
        premiumConfig.bulletIconName = "dot";
        premiumConfig.bulletTint = contextRef.get().getResources().getColor(R.color.colorWhite);
        premiumConfig.annualPlanBgColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
        premiumConfig.offerBannerIconName = "offer_banner";
        premiumConfig.offerTextColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        premiumConfig.recommendedTextColor = contextRef.get().getResources().getColor(R.color.colorBlack);

        premiumConfig.purchaseButtonTextColor = contextRef.get().getResources().getColor(R.color.colorBlack);
        premiumConfig.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
        premiumConfig.closeButtonPadding = 5;

        premiumConfig.dialogBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
        premiumConfig.dialogButtonBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
        premiumConfig.textStyle = Typeface.BOLD_ITALIC;

        premiumConfig.iconMarginBottom = 5;
        premiumConfig.iconMarginLeft = 5;
        premiumConfig.iconMarginRight = 5;
        premiumConfig.iconMarginTop = 5;
        premiumPresenter = new PremiumPresenterImpl(premiumConfig);

        // In "NoDialog" mode, promptDialog and loadingDialog stay null. onClose and
        // onPurchaseSuccess check from, so the dialog methods are never reached in that mode.
        if(!from.equals("NoDialog")){
            promptListener = new PromptListener(this);
            // Options take the listener in their constructor. That is why opts is replaced with a
            // new instance below, giving the loading dialog LoadingDialogListener instead of
            // PromptListener.
            DialogPresenterImpl.Options opts = new DialogPresenterImpl.Options(contextRef.get(), promptListener);

            opts.titleTextColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
            opts.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
            opts.buttonBackgroundColor = Color.TRANSPARENT;
            opts.buttonTextColor = Color.WHITE;
            opts.headerBackgroundColor = Color.TRANSPARENT;
            opts.headerTextSize = 20;
            opts.titleFontPath = "header_regular.ttf";
            opts.textFontPath = "text_light.ttf";
            opts.textSize = 14;
            opts.buttonTextSize = 16;
            opts.cancelButtonBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
            opts.viewBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
            promptDialog = new DialogPresenterImpl(opts);

            loadingListener = new LoadingDialogListener(this);

            opts = new DialogPresenterImpl.Options(contextRef.get(), loadingListener);

            opts.titleTextColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
            opts.textColor = contextRef.get().getResources().getColor(R.color.colorWhite);
            opts.buttonBackgroundColor = Color.TRANSPARENT;
            opts.buttonTextColor = Color.WHITE;
            opts.headerBackgroundColor = Color.TRANSPARENT;
            opts.headerTextSize = 20;
            opts.titleFontPath = "header_regular.ttf";
            opts.textFontPath = "text_light.ttf";
            opts.textSize = 14;
            opts.buttonTextSize = 16;
            opts.cancelButtonBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondary);
            opts.viewBackgroundColor = contextRef.get().getResources().getColor(R.color.colorSecondaryBackground);
            // With the done button gone, only cancel remains, and LoadingDialogListener.onCancel
            // finishes with "noThanks". showDialog labels that button OK or Cancel depending on
            // the state.
            opts.doneButtonVisibility = View.GONE;

            loadingDialog = new DialogPresenterImpl(opts);
        }
    }

    /**
     * from starts as "NoDialog", so a caller has to overwrite it to get the dialogs and the "from"
     * extra in results.
     */
    public static class Params {
        public Context context;
        public RemoveWatermarkView view;
        public String from = "NoDialog";
        public Params(Context context, RemoveWatermarkView view) {
            this.context = context;
            this.view = view;
        }
    }

    /**
     * Outside NoDialog mode, the view is hidden and the watch-ad prompt shown, but only while the
     * view is still reachable; otherwise nothing happens. In NoDialog mode the activity finishes
     * at once with RESULT_OK and no data.
     */
    @Override
    public void onClose() {
        if(!from.equals("NoDialog")){
            if (viewRef.get() != null) {
                viewRef.get().setViewVisibility(View.GONE);
                showWatchAdDialog();
            }
        }else {
            finishWithResult(null);
        }

    }

    /**
     * Re-checks ownership with a fresh BillingImpl and returns without finishing if the context is
     * gone or neither subscription SKU reads as purchased. For example, with from set to "editor",
     * an owned yearly plan ends the activity with value "purchase" and from "editor".
     */
    @Override
    public void onPurchaseSuccess() {
        boolean premium = false;
        if (contextRef.get() != null) {
            BillingImpl billingImpl = BillingImpl.newBuilder(contextRef.get()).build();
            if (billingImpl.isPurchased(contextRef.get().getResources().getString(R.string.monthly_subs_sku)) ||
                    billingImpl.isPurchased(contextRef.get().getResources().getString(R.string.yearly_subs_sku)))
                premium = true;
        }

        if (premium) {
            if(!from.equals("NoDialog")){
                Intent output = new Intent();
                output.putExtra("value", "purchase");
                output.putExtra("from", from);
                finishWithResult(output);
            }else{
                finishWithResult(null);
            }

        }
    }

    /**
     * Both branches report RESULT_OK, and a null data means a bare result with no extras. If the
     * context has been collected, no result is set and finish is not called.
     */
    public final void finishWithResult(Intent data) {
        if (contextRef.get() != null) {
            Activity activity = (Activity) contextRef.get();
            if (data != null)
                activity.setResult(Activity.RESULT_OK, data);
            else
                activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
    public void showWatchAdDialog() {
        if (contextRef.get() != null) {
            DialogContent content = new DialogContent();
            content.title = contextRef.get().getResources().getString(R.string.remove_watermark);
            content.description = contextRef.get().getResources().getString(R.string.remove_watermark_vid_msg);
            content.cancelButtonText = contextRef.get().getString(R.string.no1);
            content.doneButtonText = contextRef.get().getString(R.string.watch_ad);

            promptDialog.updateContent(content);
            promptDialog.show();
        }
    }

    /**
     * Static so the listeners can call it with the presenter. Each show gets a new AdShowListener
     * that routes reward and close events to finishWithResult, and callers check
     * rewardedAd.isLoaded first.
     */
    public static void showRewardedAd(RemoveWatermarkPresenter presenter) {
        if (presenter.contextRef.get() != null) {
            AdShowListener callback = new AdShowListener(presenter);
            presenter.rewardedAd.show((Activity) presenter.contextRef.get(), callback);
        }
    }

    /**
     * Starts from the watch-ad title and message with an OK button, then overrides them per state.
     * INTERNET and FAILED_LOADING swap the title and message, and LOADING also relabels the button
     * Cancel, while a null state keeps the defaults. Every state goes to the same loadingDialog,
     * so a failed load reported under the LOADING dialog reuses it.
     */
    public static void showDialog(RemoveWatermarkPresenter presenter, DialogState state) {
        if (presenter.contextRef.get() != null) {
            DialogContent content = new DialogContent();

            Resources res = presenter.contextRef.get().getResources();

            content.title = res.getString(R.string.remove_watermark);
            content.description = res.getString(R.string.remove_watermark_vid_msg);
            content.cancelButtonText = res.getString(R.string.ok);
            if (state == DialogState.INTERNET) {
                content.title = res.getString(R.string.no_internet);
                content.description = res.getString(R.string.check_internet);
            } else if (state == DialogState.LOADING) {
                content.title = res.getString(R.string.txt_loading_ad);
                content.description = res.getString(R.string.txt_loading_ad_des);
                content.cancelButtonText = res.getString(R.string.cancel);
            } else if (state == DialogState.FAILED_LOADING) {
                content.title = res.getString(R.string.txt_failedloading_ad);
                content.description = res.getString(R.string.txt_failedloading_ad_des);
            }

            presenter.loadingDialog.updateContent(content);
            presenter.loadingDialog.show();
        }
    }

    public enum DialogState {
        INTERNET, LOADING, FAILED_LOADING
    }
}
