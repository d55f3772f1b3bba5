/*
 * Builds and drives a premium purchase screen: the constructor copies the SKUs and styling from a
 * Config, creates the view, a features list and a BillingImpl whose weak listener points back
 * here, then setupUI styles the view and prepares a shared "no purchase found" dialog.
 * showFeatures adds the feature rows and reads cached SkuDetails from BillingRepository to show
 * prices, free trials, intro offers and the yearly saving. Plan clicks start billing flows.
 * Billing callbacks and restorePurchases relabel the matching plan button through markPurchased,
 * then start a 2-second CountDownTimer that tells the listener about the success. onDestroy
 * cancels that timer. Context and listener are held weakly, so several entry points first check
 * that the context is still alive.
 */
package app.premium.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.billing.BillingCallbacks;
import app.billing.BillingImpl;
import app.billing.BillingRepository;
import app.billing.premium.R;
import app.billing.dao.PurchaseDao;
import app.billing.dao.SkuDetailsDao;
import app.billing.model.Purchase;
import app.billing.model.SkuDetails;
import app.dialog.DialogContent;
import app.dialog.DialogPresenter;
import app.dialog.DialogPresenterImpl;
import app.billing.premium.view.FeaturesLayout;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the screen's presenter and as the billing callback target; BillingImpl reaches it
 * only through the weak reference set in the constructor.
 */
public class PremiumPresenterImpl implements PremiumPresenter, BillingCallbacks.Callback {

    /**
     * Always a PremiumViewImpl created in the constructor; setupUI and showFeatures cast it back
     * to that RelativeLayout subclass to find child views by id.
     */
    public PremiumScreenView view = null;
    /**
     * Built once from the builder in the constructor; showFeatures casts it to FeaturesList to
     * read its styling fields and its host view.
     */
    public FeaturesListContract featuresList;
    /**
     * Holds only the most recently started success delay; onPurchase and restorePurchases each
     * replace it, and onDestroy cancels whichever one is held.
     */
    public CountDownTimer timer = null;
    /**
     * Created once in setupUI and reused for every "no purchase found" message; the AlertDialog
     * fallbacks in onError and restorePurchases run only while this is null.
     */
    public DialogPresenter dialog = null;
    /**
     * Declared as the interface, but every use casts it to BillingImpl, so it must stay a
     * BillingImpl.
     */
    public BillingCallbacks billing = null;
    /**
     * Weak, so the presenter does not keep the Context alive; get() can return null later, which
     * is why methods check it before use.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<PremiumPresenterListener> listenerRef;

    /**
     * A null SKU hides that plan in showFeatures and is never matched in markPurchased.
     */
    public String inAppSku = null;
    public String monthlySku = null;
    public String yearlySku = null;
    public DialogPresenter.DialogListener dialogListener;
    /**
     * Copied from Config in the constructor before setupUI reads them; the header is shown only
     * when this text is non-null and non-empty.
     */
    public String featuresHeaderText = null;
    public int featuresHeaderTextSize = 22;
    public int featuresHeaderTextColor = Color.WHITE;

    /**
     * Only context and listener are fixed by the constructor; all other fields are public with
     * defaults. The presenter reads a Config only during construction and does not keep it, so
     * changing it afterwards has no effect.
     */
    public static class Config {

        public final PremiumPresenterListener listener;
        public final Context context;
        public String inAppSku = null;
        public String monthlySku = null;
        public String yearlySku = null;

        /**
         * Fills the restore, recommended and yearly trial backgrounds, and is the 1.5 dp stroke
         * colour of every plan layout.
         */
        public int accentColor = Color.parseColor("#ffb400");
        /**
         * Drawable resource names resolved with getIdentifier against the app package; an unknown
         * name resolves to id 0, which is passed on as is.
         */
        public String closeButtonIcon = "ic_close";
        public int headerBackgroundColor = Color.parseColor("#000000");
        public int headerTextColor = Color.WHITE;
        public int headerTextSize = 18;
        public String headerFontPath = null;
        public String commonFontPath = null;
        public int restoreTextColor = Color.parseColor("#ffffff");
        /**
         * Used only while mainBackgroundResId stays at its -1 default.
         */
        public int mainBackgroundColor = 0x00000000;
        /**
         * The value -1 means "no resource"; any other value is applied with setMainBackgroundResId
         * and the colour above is ignored.
         */
        public int mainBackgroundResId = -1;
        public String bulletIconName = "dot";
        public int bulletTint = Color.parseColor("#000000");
        /**
         * Despite the name, this fills the annual, monthly and purchase template layouts alike.
         */
        public int annualPlanBgColor = Color.parseColor("#ffffff");
        public String offerBannerIconName = "offer_banner";
        public int offerTextColor = Color.parseColor("#000000");
        public int recommendedTextColor = Color.parseColor("#ffffff");
        public int purchaseButtonTextColor = Color.parseColor("#848484");
        public int textColor = Color.WHITE;

        /**
         * In dp and converted with dpToPx; for example, 30 dp at density 2.0 gives (int)(60 + 0.5)
         * = 60 px.
         */
        public int closeButtonHeightDp = 30;
        public int closeButtonWidthDp = 30;

        /**
         * Margins and padding are in dp and are converted the same way before being applied to
         * btn_close.
         */
        public int closeButtonMarginLeft = 0;
        public int closeButtonMarginTop = 0;
        public int closeButtonMarginRight = 0;
        public int closeButtonMarginBottom = 0;
        public int closeButtonPadding = 0;

        /**
         * Both are read only when setupUI first creates the dialog.
         */
        public int dialogBackgroundColor = 0;
        public int dialogButtonBackgroundColor = 0x00000000;
        public int premiumScrollViewBackgroundColor = 0x00000000;
        /**
         * A non-empty name takes priority over the colour; if no drawable has this name, an error
         * is logged and neither the image nor the colour is applied.
         */
        public String premiumScrollViewBackgroundName = null;

        /**
         * Passed to the features builder; showFeatures applies it in dip units.
         */
        public int featuresTextSize = 18;

        /**
         * Passed unchanged to the features list builder.
         */
        public int iconMarginLeft = 0;//dp
        public int iconMarginTop = 0;//dp
        public int iconMarginRight = 0;//dp
        public int iconMarginBottom = 0;//dp

        /**
         * A Typeface style constant passed to the features builder.
         */
        public int textStyle = Typeface.BOLD_ITALIC;

        /**
         * Becomes featuresHeaderText, the title above the features list, not the top header, which
         * is styled by the headerXxx fields.
         */
        public String headerText = null;


        /**
         * Copied into featuresHeaderTextSize and passed straight to the view's setter; the unit
         * depends on that setter.
         */
        public int featuresHeaderTextSizeDp = 22;
        public int featuresHeaderTextColorValue = Color.WHITE;

        /**
         * While false, the no-thanks button is hidden and the three no-thanks colours are never
         * read.
         */
        public boolean showNoThanksButton = false;
        public int noThanksBorderColor = Color.parseColor("#ffb400");
        public int noThanksBgColor = Color.WHITE;
        public int noThanksTextColor = Color.BLACK;

        public Config(Context context,
                      PremiumPresenterListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    /**
     * Fails fast with a RuntimeException on a null context or listener. The order matters: the
     * weak references come before the view, and the dialog listener and feature header fields are
     * set before setupUI, which reads them.
     */
    public PremiumPresenterImpl(PremiumPresenterImpl.Config config) {
        if (config.context == null) throw new RuntimeException("Context cannot be null");
        if (config.listener == null) throw new RuntimeException("PremiumPresenterListener cannot be null");
        // Must exist before setupUI, because the dialog options built there take this listener.
        this.dialogListener = new PremiumDialogListener(this);
        this.inAppSku = config.inAppSku;
        this.monthlySku = config.monthlySku;
        this.yearlySku = config.yearlySku;

        this.contextRef = new WeakReference<>(config.context);
        this.listenerRef = new WeakReference<>(config.listener);

        this.view = new PremiumViewImpl(contextRef.get(), this);
        // Stays 0 when bulletIconName is null, and getIdentifier also returns 0 for an unknown
        // name.
        int bulletIconResourceId = 0;
        if (config.bulletIconName != null)
            bulletIconResourceId = contextRef.get().getResources()
                    .getIdentifier(
                            config.bulletIconName,
                            "drawable",
                            contextRef.get().getPackageName());
        // for setting featurelist header text
        featuresHeaderText = config.headerText;
        featuresHeaderTextSize = config.featuresHeaderTextSizeDp;
        featuresHeaderTextColor = config.featuresHeaderTextColorValue;


        FeaturesList.FeaturesListBuilder builder = new FeaturesList.FeaturesListBuilder(contextRef.get());
        builder.textSize = config.featuresTextSize;
        builder.bulletBitmap = BitmapFactory.decodeResource(contextRef.get().getResources(), bulletIconResourceId);
        // Bullet size and spacing are fixed at 15 here rather than taken from Config; their unit
        // depends on FeaturesList.
        builder.bulletWidth = 15;
        builder.bulletHeight = 15;
        builder.spaceBetweenBulletAndText = 15;
        builder.iconMarginLeft = config.iconMarginLeft;
        builder.iconMarginTop = config.iconMarginTop;
        builder.iconMarginRight = config.iconMarginRight;
        builder.iconMarginBottom = config.iconMarginBottom;
        builder.textStyle = config.textStyle;
        builder.bulletTint = config.bulletTint;
        builder.commonFontPath = config.commonFontPath;

        this.featuresList = new FeaturesList(builder);

        // The listener is assigned straight onto the BillingImpl field, so purchase results call
        // back into onPurchase and onError here.
        BillingImpl billingImpl = BillingImpl.newBuilder(contextRef.get()).build();
        this.billing = billingImpl;
        billingImpl.listenerRef = new WeakReference<>(this);
        // Runs last because it needs the view, the header fields and dialogListener set above.
        this.setupUI(config);
    }

    /**
     * Returns without styling if the context is gone or the view is missing. Otherwise it pushes
     * every Config value to the view, converting dp to px with the live context's density.
     */
    private void setupUI(PremiumPresenterImpl.Config config) {
        if (contextRef.get() == null || view == null) return;

        // An empty header text counts as absent and collapses the header with GONE, so it takes no
        // space.
        if (featuresHeaderText != null && !(featuresHeaderText.isEmpty())) {
            this.view.setFeaturesHeaderText(this.featuresHeaderText);
            this.view.setFeaturesHeaderTextColor(this.featuresHeaderTextColor);
            this.view.setFeaturesHeaderTextSize(this.featuresHeaderTextSize);
            this.view.setFeaturesHeaderTextVisibility(View.VISIBLE);
        } else {
            this.view.setFeaturesHeaderTextVisibility(View.GONE);
        }


        int accentColor = config.accentColor;

        int primaryBgColor = config.annualPlanBgColor;

        //"Restore Purchase" button bg color
        GradientDrawable restorePurchaseBgDrawable = view.getRestorePurchaseBgDrawable();
        restorePurchaseBgDrawable.setColor(accentColor);
        restorePurchaseBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);

        //"Recommended" bg color
        GradientDrawable recommendedBgDrawable = view.getRecommendedBgDrawable();
        recommendedBgDrawable.setColor(accentColor);
        recommendedBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);

        //Yearly trial text bg color
        GradientDrawable trialTextYearlyBgDrawable = view.getTrialTextYearlyBgDrawable();
        trialTextYearlyBgDrawable.setColor(accentColor);
        trialTextYearlyBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);


        //annual bg layout color
        GradientDrawable annualPlanLayoutBgDrawable = view.getAnnualPlanLayoutBgDrawable();
        annualPlanLayoutBgDrawable.setColor(primaryBgColor);
        annualPlanLayoutBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);

        //monthly bg layout color
        GradientDrawable monthlyPlanLayoutBgDrawable = view.getMonthlyPlanLayoutBgDrawable();
        monthlyPlanLayoutBgDrawable.setColor(primaryBgColor);
        monthlyPlanLayoutBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);

        //purchase layout bg color
        GradientDrawable purchaseTemplateLayoutBgDrawable = view.getPurchaseTemplateLayoutBgDrawable();
        purchaseTemplateLayoutBgDrawable.setColor(primaryBgColor);
        purchaseTemplateLayoutBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), accentColor);


        //no thanks button

        if (config.showNoThanksButton) {
            view.setNoThanksButtonVisibility(View.VISIBLE);
            view.setNoThanksButtonTextColor(config.noThanksTextColor);
            GradientDrawable dismissLayoutBgDrawable = view.getDismissLayoutBgDrawable();
            dismissLayoutBgDrawable.setColor(config.noThanksBgColor);
            dismissLayoutBgDrawable.setStroke(this.dpToPx(contextRef.get(), 1.5f), config.noThanksBorderColor);

        } else {
            view.setNoThanksButtonVisibility(View.GONE);
        }


        // Converted once here for the close button's LayoutParams below.
        int closeButtonHeightPixel = this.dpToPx(contextRef.get(), config.closeButtonHeightDp);
        int closeButtonWidthPixel = this.dpToPx(contextRef.get(), config.closeButtonWidthDp);


        // These writes change the existing LayoutParams object in place; the setLayoutParams and
        // requestLayout calls in the margin step below also apply these sizes.
        RelativeLayout closeButtonHost = (PremiumViewImpl) view;
        ((ImageView) closeButtonHost.findViewById(R.id.btn_close)).getLayoutParams().height = closeButtonHeightPixel;
        ((ImageView) closeButtonHost.findViewById(R.id.btn_close)).getLayoutParams().width = closeButtonWidthPixel;

        // A null icon name keeps whatever drawable the layout already gives btn_close.
        if (config.closeButtonIcon != null) {

            int closeButtonResourceId = contextRef.get().getResources().
                    getIdentifier(
                            config.closeButtonIcon,
                            "drawable",
                            contextRef.get().getPackageName());
            view.setCloseButtonDrawable(closeButtonResourceId);
        }

        view.setHeaderBackgroundColor(config.headerBackgroundColor);
        view.setHeaderTextColor(config.headerTextColor);
        view.setHeaderTextSize(config.headerTextSize);


        // Loads the font from the app's assets folder; an empty path counts as no font.
        if (config.headerFontPath != null && !(config.headerFontPath.isEmpty())) {
            Typeface headerTypeface = Typeface.createFromAsset(contextRef.get().getAssets(), config.headerFontPath);
            view.setHeaderTextFont(headerTypeface);
        }


        if (config.commonFontPath != null && !(config.commonFontPath.isEmpty())) {
            Typeface allCommonTypeFace = Typeface.createFromAsset(contextRef.get().getAssets(), config.commonFontPath);
            view.setCommonFont(allCommonTypeFace);
        }

        view.setRestoreTextColor(config.restoreTextColor);


        // Chooses an image resource over a plain colour whenever a resource id is supplied.
        if (config.mainBackgroundResId != -1) {
            view.setMainBackgroundResId(config.mainBackgroundResId);
        } else {
            view.setMainBackgroundColor(config.mainBackgroundColor);
        }

        // Same getIdentifier lookup as the close icon; an unknown name passes id 0 to the view.
        if (config.offerBannerIconName != null) {

            int offerBannerResourceId = contextRef.get().getResources()
                    .getIdentifier(config.offerBannerIconName,
                            "drawable",
                            contextRef.get().getPackageName());

            view.setOfferBannerDrawable(offerBannerResourceId);
        }

        view.setOfferTextColor(config.offerTextColor);
        view.setRecommendedTextColor(config.recommendedTextColor);
        view.setPurchaseButtonTextColor(config.purchaseButtonTextColor);
        view.setTextColor(config.textColor);

        // Each margin is converted separately; if the context is gone, dpToPx returns -1 for each.
        final int marginRight = this.dpToPx(contextRef.get(), config.closeButtonMarginRight);
        final int marginTop = this.dpToPx(contextRef.get(), config.closeButtonMarginTop);
        final int marginLeft = this.dpToPx(contextRef.get(), config.closeButtonMarginLeft);
        final int marginBottom = this.dpToPx(contextRef.get(), config.closeButtonMarginBottom);

        RelativeLayout closeButtonParent = (PremiumViewImpl) view;
        // The cast holds only while btn_close sits directly inside a RelativeLayout in the view's
        // layout.
        RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) ((ImageView) closeButtonParent.findViewById(R.id.btn_close))
                .getLayoutParams();
        closeButtonParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        ((ImageView) closeButtonParent.findViewById(R.id.btn_close)).setLayoutParams(closeButtonParams);
        ((ImageView) closeButtonParent.findViewById(R.id.btn_close)).requestLayout();
        // One dp value is converted and used as the close button's padding.
        view.setCloseButtonPadding(this.dpToPx(contextRef.get(), config.closeButtonPadding));


        //"no purchase found" dialog
        if (dialog == null) {
            DialogPresenterImpl.Options options = new DialogPresenterImpl.Options(contextRef.get(), dialogListener);
            options.textFontPath = null;
            options.titleFontPath = config.headerFontPath;
            options.buttonBackgroundColor = Color.TRANSPARENT;
            options.buttonTextColor = config.textColor;
            options.buttonTextSize = 12;
            options.cancelButtonBackgroundColor = config.dialogButtonBackgroundColor;
            options.titleTextColor = config.headerTextColor;
            options.headerBackgroundColor = Color.TRANSPARENT;
            options.headerTextSize = 16;
            options.textColor = config.textColor;
            options.textSize = 12;
            options.doneButtonVisibility = View.GONE;
            //setting dialog bg
            options.viewBackgroundColor = config.dialogBackgroundColor;


            dialog = new DialogPresenterImpl(options);
        }
        // The content is set on every setupUI call, even when the dialog already existed.
        DialogContent content = new DialogContent();
        content.title = contextRef.get().getString(R.string.restore_message);
        content.description = contextRef.get().getResources().getString(R.string.no_purchase_found);
        content.cancelButtonText = contextRef.get().getResources().getString(R.string.ok);
        dialog.updateContent(content);


        //setting Scroll view background
        if (config.premiumScrollViewBackgroundName != null && !(config.premiumScrollViewBackgroundName.equals(""))) {


            int scrollViewBgResourceId = contextRef.get().getResources()
                    .getIdentifier(config.premiumScrollViewBackgroundName,
                            "drawable",
                            contextRef.get().getPackageName());

            // getIdentifier returns 0 when no drawable has that name.
            if (scrollViewBgResourceId != 0) {
                view.setPremiumScrollViewBackgroundImageByResId(scrollViewBgResourceId);
            } else {
                Log.e("PremiumPresenterImpl", "setupUI: No Such Resource found !!");
            }
        } else {
            view.setPremiumScrollViewBackgroundColor(config.premiumScrollViewBackgroundColor);
        }
    }

    /**
     * Does nothing if the listener has been garbage collected.
     */
    @Override
    public void onCloseClicked() {
        if (listenerRef.get() != null) {
            listenerRef.get().onClose();
        }
    }


    /**
     * Uses the Play Billing product type "inapp"; the result comes back through onPurchase or
     * onError.
     */
    @Override
    public void onInAppPurchaseClicked() {
        ((BillingImpl) billing).launchPurchaseFlow(inAppSku, "inapp");
    }

    /**
     * Relabels the matching plan at once, then waits 2 seconds (onTick does nothing) before
     * calling onPurchaseSuccess, so the new label is visible in between.
     */
    @Override
    public void onPurchase(Purchase purchase) {
        markPurchased(purchase, R.string.purchased);
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onPurchaseSuccess();
                }
            }
        }.start();
    }

    /**
     * Subscriptions are launched with the product type "subs".
     */
    @Override
    public void onMonthlySubscribeClicked() {
        ((BillingImpl) billing).launchPurchaseFlow(monthlySku, "subs");
    }

    /**
     * Runs only while the listener is alive. It shows the shared dialog with its "no purchase
     * found" text, or, if that dialog was never built, a non-cancelable AlertDialog with the same
     * text and an OK button that dismisses it.
     */
    @Override
    public void onError(String message) {
        if (listenerRef.get() != null) {
            if (dialog != null) {
                dialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), R.style.MyAlertDialogStyle);
                builder.setMessage(contextRef.get().getResources().getString(R.string.no_purchase_found))
                        .setCancelable(false)
                        .setPositiveButton(contextRef.get().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }


    /**
     * Asks billing to refresh both product types, then reads the repository's purchase table right
     * after those calls return, so it sees whatever the table holds at that moment.
     */
    @Override
    public void restorePurchases() {
        if (contextRef.get() == null) return;

        ((BillingImpl) billing).refreshPurchases("inapp");
        ((BillingImpl) billing).refreshPurchases("subs");

        BillingImpl billingImpl = (BillingImpl) this.billing;
        List<Purchase> purchaseList;
        // BillingImpl keeps its own weak context. If that one is gone, the list is null and the
        // no-purchase path is taken.
        if (billingImpl.contextRef.get() != null) {
            purchaseList = ((PurchaseDao) BillingRepository.getInstance(billingImpl.contextRef.get()).getPurchaseDao()).getAllPurchases();
            Log.d("IAP Demo", "No of Purchases in DB: " + purchaseList.size());
        } else {
            Log.d("IAP Demo", "contextWeakReference is null.");
            purchaseList = null;
        }
        // Each stored purchase is relabelled "restored"; purchases whose SKU matches no configured
        // plan make markPurchased return false and change nothing. One timer covers all of them.
        if (purchaseList != null && purchaseList.size() > 0) {
            //Purchase found
            for (Purchase purchase : purchaseList) {
                markPurchased(purchase, R.string.restored_successfuly);
            }
            this.timer = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onPurchaseSuccess();
                    }
                }
            }.start();
        } else {
            //No purchase found
            if (dialog != null) {
                dialog.show();

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get(), R.style.MyAlertDialogStyle);
                builder.setMessage(contextRef.get().getResources().getString(R.string.no_purchase_found))
                        .setCancelable(false)
                        .setPositiveButton(contextRef.get().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public void onYearlySubscribeClicked() {
        ((BillingImpl) billing).launchPurchaseFlow(yearlySku, "subs");
    }

    /**
     * The PremiumViewImpl is itself the Android View the host screen adds.
     */
    @Override
    public View getView() {
        return ((View) view);
    }

    /**
     * Works in two parts: it appends one row per feature string, then fills the three plan layouts
     * from cached SkuDetails. The host view is added to msg_layout on every call with a non-empty
     * list, and Android throws when a view that already has a parent is added again.
     */
    @Override
    public void showFeatures(List<String> features) {
        if (contextRef.get() == null) return;

        Resources resources = contextRef.get().getResources();

        // A null or empty list adds no rows and leaves the features host unattached, but pricing
        // still runs.
        if (features != null && !features.isEmpty()) {
            FeaturesList list = (FeaturesList) this.featuresList;

            if (features.size() > 0) {
                for (int index = 0; index < features.size(); index++) {
                    // A row is skipped silently if the features list's own weak context is gone.
                    if (list.contextRef.get() != null) {
                        // one row: optional bullet image followed by the feature text
                        LinearLayout rowLayout = new LinearLayout(list.contextRef.get());
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int horizontalMargin = list.horizontalMargin;
                        rowParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                        rowParams.gravity = list.gravity;
                        rowLayout.setLayoutParams(rowParams);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        if (list.bulletBitmap != null) {
                            ImageView bulletView = new ImageView(list.contextRef.get());
                            // LayoutParams take raw pixels, so bulletWidth and bulletHeight (15
                            // from the constructor) are used as pixel sizes here.
                            LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(list.bulletWidth, list.bulletHeight);
                            bulletView.setLayoutParams(bulletParams);
                            bulletView.setImageBitmap(list.bulletBitmap);
                            // Setting gravity after setLayoutParams still works, because the view
                            // holds this same params object.
                            bulletParams.gravity = Gravity.CENTER_VERTICAL;
                            rowLayout.addView(bulletView);
                        }
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView textView = new TextView(list.contextRef.get());
                        textView.setText(features.get(index));
                        // The text size is read as dip, so it scales like dp rather than with the
                        // user's font-size setting.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, list.textSize);
                        textView.setTextColor(list.textColor);
                        textView.setAllCaps(list.allCaps);
                        textView.setGravity(list.gravity);
                        Typeface typeface = list.typeface;
                        if (typeface != null) {
                            textView.setTypeface(typeface);
                        }
                        textView.setLayoutParams(textParams);
                        // The FeaturesList margins are in dp and converted per row with the list's
                        // own dpToPx.
                        textParams.setMargins(list.dpToPx(list.contextRef.get(), list.marginLeft),
                                list.dpToPx(list.contextRef.get(), list.marginTop),
                                list.dpToPx(list.contextRef.get(), list.marginRight),
                                list.dpToPx(list.contextRef.get(), list.marginBottom));
                        textParams.gravity = Gravity.CENTER_VERTICAL;
                        rowLayout.addView(textView);
                        ((LinearLayout) ((FeaturesLayout) list.viewHost).findViewById(R.id.linearLayout_addTextView))
                                .addView(rowLayout);
                    }
                }
            }

            //linking featuresList to its parent
            View viewHost = (View) ((FeaturesList) featuresList).viewHost;
            ((RelativeLayout) ((PremiumViewImpl) view).findViewById(R.id.msg_layout)).addView(viewHost);

        }

        // Prices come from the repository's local SkuDetails cache. When a SKU has no cached
        // details, its layout stays visible with whatever text it already had.
        BillingRepository billingRepository = BillingRepository.getInstance(contextRef.get());
        SkuDetailsDao skuDetailsDao = billingRepository.getSkuDetailsDao();

        /** In-App **/
        if (this.inAppSku != null) {
            SkuDetails inAppSkuDetails = (skuDetailsDao).getSkuDetails(inAppSku);
            if (inAppSkuDetails != null) {
                //inapp in view
                view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);

                // Micros are divided by 1,000,000 as a float and printed with String.valueOf, so
                // 4990000 shows as "4.99" but 5000000 shows as "5.0".
                String inAppPrice = String.valueOf(inAppSkuDetails.priceAmountMicros / 1000000F);
                String inAppCurrencyCode = inAppSkuDetails.priceCurrencyCode;

                //Check if already purchased
                boolean isInAppPurchased = billingRepository.isPurchased(this.inAppSku);

                String inAppPriceText = resources.getString(R.string.billed_onetime) + " " + inAppCurrencyCode + " " + inAppPrice + " " + resources.getString(R.string.lifetime_access);
                String inAppPurchaseButtonText = isInAppPurchased ? resources.getString(R.string.purchased) : resources.getString(R.string.buy_now);

                int inAppColorResource = ContextCompat.getColor(contextRef.get(), R.color.colorGreen);
                //inapp priceText
                view.setInAppItemPriceText(inAppPriceText);

                //inapp purchased button text
                view.setInAppItemPurchaseButtonText(inAppPurchaseButtonText);

                if (isInAppPurchased) {
                    view.setInAppItemPurchaseButtonTextColor(inAppColorResource);
                }
            } else {
                //inapp in view
                view.setInAppItemPurchaseLayoutVisibility(View.VISIBLE);
            }
        } else {
            //In-App item not available
            view.setInAppItemPurchaseLayoutVisibility(View.GONE);
        }

        /** Monthly Subscription**/

        if (monthlySku != null) {
            SkuDetails monthlySkuDetails = (skuDetailsDao).getSkuDetails(monthlySku);
            if (monthlySkuDetails != null) {
                //monthly subscription in view
                view.setMonthlySubsLayoutVisibility(View.VISIBLE);


                // Same micros-to-float conversion as the in-app price.
                String regularPrice = String.valueOf(monthlySkuDetails.priceAmountMicros / 1000000F);
                long introductoryPriceInMicros = monthlySkuDetails.introductoryPriceAmountMicros;
                String currencyCode = monthlySkuDetails.priceCurrencyCode;
                //check if already purchased
                boolean isMonthlySubscribed = billingRepository.isPurchased(this.monthlySku);

                String regularPriceText = resources.getString(R.string.regular) + " : " + currencyCode + " " + regularPrice + "/" + resources.getString(R.string.text_month);

                String monthlyPurchaseButtonText = isMonthlySubscribed ? resources.getString(R.string.purchased) : resources.getString(R.string.start_now);
                int monthlyColorResource = ContextCompat.getColor(contextRef.get(), R.color.colorGreen);
                //monthly subscription priceText
                view.setMonthlySubsPriceText(regularPriceText);

                //monthly subscription purchased button text
                view.setMonthlySubsPurchaseButtonText(monthlyPurchaseButtonText);

                if (isMonthlySubscribed) {
                    view.setMonthlySubsPurchaseButtonTextColor(monthlyColorResource);
                }
                //checking for trial period
                if (!isMonthlySubscribed) { // if not purchased
                    // The period is an ISO 8601 duration such as "P7D": the substring drops the
                    // first and last characters, giving "7", and getPeriodName maps the final 'D'
                    // to the day string. A period of two characters or fewer leaves the number
                    // empty.
                    String trialPeriod = monthlySkuDetails.freeTrialPeriod.trim();

                    if (!trialPeriod.isEmpty()) {

                        String durationText = "";
                        if (trialPeriod.length() > 2) {
                            durationText = trialPeriod.substring(1, trialPeriod.length() - 1);
                        }

                        //duration is safe, add unit
                        String tryFreeText = resources.getString(R.string.try_free_for) + " " + durationText + " " + getPeriodName(resources, trialPeriod);
                        //monthly subscription purchased button text while in trial period
                        view.setMonthlySubsPurchaseButtonText(tryFreeText);
                    }
                }

                // For example, 990000 micros with period "P1M" and 3 cycles gives "intro_offer :
                // USD 0.99/month for_first 3 month", using the resource strings. An unrecognised
                // period falls back to the month string.
                if (introductoryPriceInMicros > 0) {

                    String introPrice = String.valueOf(introductoryPriceInMicros / 1000000F);
                    String introPricePeriod = monthlySkuDetails.introductoryPricePeriod;
                    int pricePeriodCycles = monthlySkuDetails.introductoryPriceCycles;

                    String period = getPeriodName(resources, introPricePeriod);

                    if (period.isEmpty()) {
                        period = resources.getString(R.string.text_month);
                    }


                    String introPriceText = resources.getString(R.string.intro_offer) + " : " + currencyCode + " " + introPrice + "/" + period + " "
                            + resources.getString(R.string.for_first) + " " + pricePeriodCycles + " " + period;
                    view.setMonthlySubsIntroPriceText(introPriceText);

                } else {
                    //hide intro price layout
                    view.setMonthlySubsIntroPriceLayoutVisibility(View.GONE);
                }
            } else {
                //montly subscription in view
                view.setMonthlySubsLayoutVisibility(View.VISIBLE);
            }
        } else {
            //Monthly subscription not available
            view.setMonthlySubsLayoutVisibility(View.GONE);
        }

        /** Yearly Subscription **/
        if (yearlySku != null) {
            // Mirrors the monthly block, except that the intro-price fallback unit is the year
            // string.
            SkuDetails yearlySkuDetails = (skuDetailsDao).getSkuDetails(yearlySku);
            if (yearlySkuDetails != null) {
                //yearly subscription in view
                view.setYearlySubsLayoutVisibility(View.VISIBLE);

                String regularPrice = String.valueOf(yearlySkuDetails.priceAmountMicros / 1000000F);
                long introductoryPriceInMicros = yearlySkuDetails.introductoryPriceAmountMicros;
                String currencyCode = yearlySkuDetails.priceCurrencyCode;
                boolean isYearlySubscribed = billingRepository.isPurchased(this.yearlySku);
                String regularPriceText = resources.getString(R.string.regular) + " : " + currencyCode + " " + regularPrice + "/" + resources.getString(R.string.text_year);

                String yearlyPurchaseButtonText = isYearlySubscribed ? resources.getString(R.string.purchased) : resources.getString(R.string.start_now);

                int yearlyColorResource = ContextCompat.getColor(contextRef.get(), R.color.colorGreen);
                //yearly subscription priceText
                view.setYearlySubsPriceText(regularPriceText);

                //yearly subscription purchased button text
                view.setYearlySubsPurchaseButtonText(yearlyPurchaseButtonText);

                if (isYearlySubscribed) {
                    view.setYearlySubsPurchaseButtonTextColor(yearlyColorResource);
                }
                //checking for trial period
                if (!isYearlySubscribed) {
                    String trialPeriod = yearlySkuDetails.freeTrialPeriod.trim();

                    if (!trialPeriod.isEmpty()) {

                        String durationText = "";
                        if (trialPeriod.length() > 2) {
                            durationText = trialPeriod.substring(1, trialPeriod.length() - 1);
                        }

                        //duration is safe, add unit
                        String tryFreeText = resources.getString(R.string.try_free_for) + " " + durationText + " " + getPeriodName(resources, trialPeriod);
                        //yearly subscription purchased button text while in trial period
                        view.setYearlySubsPurchaseButtonText(tryFreeText);
                    }
                }

                if (introductoryPriceInMicros > 0) {

                    String introPrice = String.valueOf(introductoryPriceInMicros / 1000000F);
                    String introPricePeriod = yearlySkuDetails.introductoryPricePeriod;
                    int pricePeriodCycles = yearlySkuDetails.introductoryPriceCycles;

                    String period = getPeriodName(resources, introPricePeriod);

                    if (period.isEmpty()) {
                        period = resources.getString(R.string.text_year);
                    }

                    String introPriceText = resources.getString(R.string.intro_offer) + " : " + currencyCode + " " + introPrice + "/" + period + " "
                            + resources.getString(R.string.for_first) + " " + pricePeriodCycles + " " + period;

                    //set yearly subscription intro priceText
                    view.setYearlySubsIntroPriceText(introPriceText);
                } else {
                    //set yearly subscription intro priceText gone
                    view.setYearlySubsIntroPriceLayoutVisibility(View.GONE);

                }


                // Both flags start false and are set only if the whole saving calculation
                // succeeds; otherwise the banner and the approximate-price layouts are hidden
                // below.
                boolean foundMonthly = false;
                boolean foundApprox = false;

                if (monthlySku != null) {
                    SkuDetails monthlySkuDetails = (skuDetailsDao).getSkuDetails(monthlySku);
                    if (monthlySkuDetails != null) {
                        try {
                            // US symbols give the formatted value a dot decimal separator, which
                            // Float.parseFloat needs; with a locale that uses a comma, the parse
                            // would fail.
                            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
                            DecimalFormat df = new DecimalFormat("0.00", otherSymbols);

                            // The yearly cost uses the intro price when there is one. For example,
                            // monthly 4.99 and yearly 29.99: 29.99 / 12 = 2.499 is formatted as
                            // "2.50" and parsed to 2.5; then 100 - 250 / 4.99 = 49.9, which rounds
                            // to 50, giving "save_premium\n50%". The approximate text then prints
                            // 2.5 as "2.5".
                            float monthlyCost = monthlySkuDetails.priceAmountMicros / (float) 1000000;
                            float yearlyCost = (introductoryPriceInMicros > 0 ? introductoryPriceInMicros / (float) 1000000 : yearlySkuDetails.priceAmountMicros / (float) 1000000);

                            float monthlyCostFromYearly = Float.parseFloat(df.format(yearlyCost / 12));

                            int offerPrice = Math.round(100 - (100 * monthlyCostFromYearly / monthlyCost));
                            String yearlySubscriptionOfferText = resources.getString(R.string.save_premium) + "\n" + offerPrice + "%";
                            //yearly subscription offer i.e. Get 20% off
                            view.setYearlySubsOfferText(yearlySubscriptionOfferText);
                            foundMonthly = true;

                            String yearlySubsApproxPriceText = "(" + resources.getString(R.string.approx) + " " + currencyCode + " " + monthlyCostFromYearly + "/" + resources.getString(R.string.text_month) + ")";

                            //yearly subscription approx. price/month
                            view.setYearlySubsApproxPriceText(yearlySubsApproxPriceText);

                            foundApprox = true;
                        } catch (Exception e) {
                            // Any failure is only printed, and the flags decide what stays
                            // visible.
                            e.printStackTrace();
                        }
                    }
                }

                if (!foundMonthly) {
                    //yearly subscription offer layout i.e. Get 20% off in view
                    view.setYearlyOfferBannerLayoutVisibility(View.GONE);

                }

                if (!foundApprox) {
                    //yearly subscription approx. price/month in view
                    view.setYearlySubsApproxPriceLayoutVisibility(View.GONE);
                }

            } else {
                //Yearly subscription in view
                view.setYearlySubsLayoutVisibility(View.VISIBLE);
            }
        } else {
            //Yearly subscription not available
            view.setYearlySubsLayoutVisibility(View.GONE);
        }
    }

    /**
     * Adds 0.5 before the int cast to round positive values to the nearest pixel; for example, 1.5
     * dp at density 2.75 gives (int)(4.125 + 0.5) = 4. It returns -1 without a context, and
     * callers use that value directly.
     */
    public final int dpToPx(Context context, float dp) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }
        return -1;
    }


    /**
     * Maps the last character of an ISO 8601 period: D, W, M or Y. Any other letter, an empty
     * string or a null period (whose exception is caught) gives "", which callers treat as
     * unknown.
     */
    public final String getPeriodName(Resources resources, String period) {
        try {
            switch (period.charAt(period.length() - 1)) {
                case 'D':
                    return resources.getString(R.string.day);
                case 'W':
                    return resources.getString(R.string.week);
                case 'M':
                    return resources.getString(R.string.text_month);
                case 'Y':
                    return resources.getString(R.string.text_year);
                default:
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * labelResId is the string resource id of the button label. Only the first plan
     * whose SKU matches is updated. This returns false when the context is gone or no configured
     * SKU matches.
     */
    public final boolean markPurchased(Purchase purchase, int labelResId) {
        // The checks run in the order in-app, monthly, yearly, so a SKU configured for two plans
        // only changes the earlier one. onPurchase passes the "purchased" label and
        // restorePurchases the "restored" label.
        if (contextRef.get() == null) return false;
        Resources resources = contextRef.get().getResources();

        if (inAppSku != null && inAppSku.equals(purchase.sku)) {

            //in-app
            view.setInAppItemPurchaseButtonText(resources.getString(labelResId));
            view.setInAppItemPurchaseButtonTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorGreen));

            return true;
        } else if (monthlySku != null && monthlySku.equals(purchase.sku)) {
            //monthly
            view.setMonthlySubsPurchaseButtonText(resources.getString(labelResId));
            view.setMonthlySubsPurchaseButtonTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorGreen));

            return true;
        } else if (this.yearlySku != null && this.yearlySku.equals(purchase.sku)) {
            //yearly
            view.setYearlySubsPurchaseButtonText(resources.getString(labelResId));
            view.setYearlySubsPurchaseButtonTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorGreen));

            return true;
        }
        return false;
    }

    /**
     * Cancelling the held timer stops onPurchaseSuccess from firing after the screen is gone; the
     * dialog and billing objects are left as they are.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
