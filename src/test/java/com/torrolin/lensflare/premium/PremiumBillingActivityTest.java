/*
 * Robolectric tests for the premium screen. Cached SKU prices and recorded purchases stand in for
 * the store's state, and the tests check plan labels, the dialogs shown when no store is
 * connected, closing, and the watermark flow that offers a rewarded video. setUp clears the
 * billing singletons and reads both subscription SKUs from resources. cache writes SkuDetails rows
 * through the repository's DAO, testing.Billing.record writes purchase rows, and open starts the
 * activity. Both kinds of row must be written before open, because the activity reads them at
 * startup.
 */
package com.torrolin.lensflare.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingImpl;
import app.billing.BillingRepository;
import app.billing.DialogIds;
import app.billing.model.SkuDetails;
import app.dialog.DialogPresenterImpl;
import app.premium.ui.PremiumPresenterImpl;
import app.rewarded.RemoveWatermarkPresenter;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.torrolin.lensflare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class PremiumBillingActivityTest {

    String monthly, yearly;

    @Before
    public void setUp() throws Exception {
        testing.Billing.reset();
        monthly = RuntimeEnvironment.getApplication().getString(R.string.monthly_subs_sku);
        yearly = RuntimeEnvironment.getApplication().getString(R.string.yearly_subs_sku);
    }

    /**
     * Prices are in micros: 1990000 gives 1.99, which the screen shows as "USD 1.99/month".
     */
    static void cache(String sku, long micros) {
        SkuDetails details = new SkuDetails();
        details.sku = sku;
        details.type = "subs";
        details.priceAmountMicros = micros;
        details.priceCurrencyCode = "USD";
        // the store leaves what a product lacks empty
        details.freeTrialPeriod = details.introductoryPrice = details.introductoryPricePeriod = details.subscriptionPeriod = "";
        BillingRepository.getInstance(RuntimeEnvironment.getApplication()).getSkuDetailsDao().insertOrUpdate(details);
    }

    static PremiumBillingActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumBillingActivity.class);
        // A null caller leaves the "fromActivity" extra out entirely; the watermark tests pass
        // "Watermark".
        if (from != null) intent.putExtra("fromActivity", from);
        PremiumBillingActivity activity = Robolectric.buildActivity(PremiumBillingActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The argument must be a DialogPresenterImpl; the title is read from the general dialog title
     * view inside its dialogView.
     */
    static String title(Object dialog) {
        View view = (View) ((DialogPresenterImpl) dialog).dialogView;
        return ((TextView) view.findViewById(DialogIds.general_dialog_title_textView)).getText().toString();
    }

    /**
     * Every test casts the activity's presenter to RemoveWatermarkPresenter, even when it is
     * opened without a caller. The plan screen is reached through its premiumPresenter.
     */
    static RemoveWatermarkPresenter presenter(PremiumBillingActivity activity) {
        return (RemoveWatermarkPresenter) activity.presenter;
    }

    @Test
    public void plansShowCachedPricesAndOwnedPlansSayPurchased() {
        // Monthly costs 1.99 and yearly 11.99. Only yearly has a purchase with state 1, so its
        // button reads "Purchased" while monthly's offers "Start now".
        cache(monthly, 1990000);
        cache(yearly, 11990000);
        testing.Billing.record(yearly, 1);
        PremiumBillingActivity activity = open(null);
        assertEquals("Regular : USD 1.99/month", text(activity, app.billing.premium.R.id.monthly_price_textView));
        assertEquals("Start now", text(activity, app.billing.premium.R.id.monthly_purchase_button));
        assertEquals("Purchased", text(activity, app.billing.premium.R.id.yearly_purchase_button));
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(app.billing.premium.R.id.linearLayout_addTextView)).getChildCount());

        // A separate BillingImpl built afterwards reads the same recorded rows and agrees: yearly
        // is purchased and monthly is not.
        BillingImpl billing = BillingImpl.newBuilder(activity).build();
        assertTrue(billing.isPurchased(yearly));
        assertFalse(billing.isPurchased(monthly));
    }

    @Test
    public void pendingPurchaseIsNotPremium() {
        // Only state 1 counts as purchased, so a row in state 2 leaves isPurchased false.
        testing.Billing.record(monthly, 2);
        assertFalse(BillingImpl.newBuilder(RuntimeEnvironment.getApplication()).build().isPurchased(monthly));
    }

    @Test
    public void buyAndRestoreWithoutTheStoreShowTheNoPurchaseDialog() {
        cache(monthly, 1990000);
        PremiumBillingActivity activity = open(null);
        PremiumPresenterImpl premium = (PremiumPresenterImpl) presenter(activity).premiumPresenter;
        // No store is connected, so buying opens the "Restore purchase" dialog. It is dismissed
        // first so the restore click must show it again on its own.
        activity.findViewById(app.billing.premium.R.id.monthly_purchase_button).performClick();
        assertTrue(((DialogPresenterImpl) premium.dialog).dialog.isShowing());
        assertEquals("Restore purchase", title(premium.dialog));
        premium.dialog.dismiss();

        activity.findViewById(app.billing.premium.R.id.restore_button).performClick();
        assertTrue(((DialogPresenterImpl) premium.dialog).dialog.isShowing());
    }

    @Test
    public void closeReturnsToTheCaller() {
        PremiumBillingActivity activity = open(null);
        // Closing finishes the activity with RESULT_OK and no further prompt when no caller was
        // given.
        activity.findViewById(app.billing.premium.R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void watermarkWithoutAFillOffersNoVideo() {
        // No ad fill is queued here. Closing hides the premium container and shows the "Remove
        // watermark" prompt, and accepting that prompt leads to the "No video right now" dialog.
        PremiumBillingActivity activity = open("Watermark");
        RemoveWatermarkPresenter watermark = presenter(activity);
        activity.findViewById(app.billing.premium.R.id.btn_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        assertEquals("Remove watermark", title(watermark.promptDialog));
        watermark.promptListener.onDone();
        assertEquals("No video right now", title(watermark.loadingDialog));

        // Cancelling the no-video dialog sets "noThanks" as the result's "value" extra.
        watermark.loadingListener.onCancel();
        assertEquals("noThanks", shadowOf(activity).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void watermarkRewardReturnsWatchAds() {
        // Queueing a fill makes the next rewarded ad load. Back press takes the place of the close
        // click, and accepting the prompt then shows the ad.
        MobileAds.fillNextLoad();
        PremiumBillingActivity activity = open("Watermark");
        RemoveWatermarkPresenter watermark = presenter(activity);
        activity.onBackPressed();
        watermark.promptListener.onDone();
        // The reward callback is invoked directly on the showing ad. It ends with RESULT_OK,
        // "watchAds" as the value and the caller's name returned as "from".
        watermark.rewardedAd.showing.onUserEarnedReward(new RewardItem() {
        });
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("watchAds", result.getStringExtra("value"));
        assertEquals("Watermark", result.getStringExtra("from"));
    }
}
