/*
 * Wraps the Play Billing client for one shared instance that is built through Builder and starts
 * its connection as soon as it is constructed. Purchase updates and setup results go to
 * PurchaseUpdateListener and BillingSetupListener, which both receive this instance. Public calls
 * check that the client is ready before querying SKU details, launching a purchase, acknowledging
 * one or syncing purchases. Results are stored through BillingRepository's DAOs, and the optional
 * callback gets stored purchases or localized error messages. The context and the callback are
 * held weakly, so every asynchronous callback re-checks them and drops its work if they are gone.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import app.billing.dao.PurchaseDao;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the implementation of the {@link ClientConnectionListener} to
 * communicate with Google Play. It stores
 * connection with Google Play and allows to get SkuDetails and process
 * purchase updates.
 */
public class BillingImpl implements ClientConnectionListener, BillingCallbacks {
    /**
     * Created in the constructor before the client is built, because the client needs it as its
     * purchases listener.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Weak, so the referent can be collected at any time; every use checks get() for null, and
     * launchPurchaseFlow casts it to Activity, so it must be an Activity there.
     */
    public WeakReference<Context> contextRef = null;
    public List<String> skus = null;
    public List<String> subscriptionSkus = null;
    /**
     * Stays null if the context was already gone during construction, and every public method
     * dereferences it.
     */
    private BillingClient billingClient;
    /**
     * Stays null when no listener was added, so callers check both the reference and its referent.
     */
    public WeakReference<BillingCallbacks.Callback> listenerRef = null;

    /**
     * Creates a client and starts the connection.
     */
    private BillingImpl(BillingImpl.Builder builder) {
        // A null context is rejected at once rather than leaving a client that was never built.
        if (builder.context == null) {
            throw new RuntimeException("Activity reference in BillingImpl is null.");
        }
        // The builder still holds this context strongly, so the get() check below normally
        // succeeds during construction.
        contextRef = new WeakReference<>(builder.context);

        // The SKU lists below are copied only when present, so the fields keep their null default
        // otherwise.
        if (builder.listener != null) {
            listenerRef = new WeakReference<>(builder.listener);
        }


        if (builder.inAppSkuList != null) {
            this.skus = builder.inAppSkuList;
        }
        if (builder.subscriptionSkuList != null) {
            this.subscriptionSkus = builder.subscriptionSkuList;
        }


        // Initialize purchases updated listener
        purchasesUpdatedListener = new PurchaseUpdateListener(this);

        if (contextRef.get() != null) {
            // Pending purchases are enabled, so refreshPurchases can see PENDING purchases and
            // must skip them.
            billingClient = BillingClient.newBuilder(contextRef.get()).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
            // The connection is asynchronous: methods called before setup finishes see isReady()
            // as false and only log.
            billingClient.startConnection(new BillingSetupListener(this));
        }
    }

    /**
     * Returns a new builder to create the BillingImpl class.
     *
     * @param context the current activity context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Silent when the client is not ready: nothing is stored and the callback is not told.
     */
    public final void acknowledgePurchase(String purchaseToken) {
        if (billingClient.isReady()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();

            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.d("IAP Demo", "onAcknowledgePurchaseResponse");
                    /*
                     * On success the purchase is marked as acknowledged in the db and {@link IBillingListener}
                     * is called with the stored purchase.
                     */
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                            contextRef.get() != null) {
                        // The flag is written first and the row read back afterwards, so the
                        // callback receives the purchase already marked as acknowledged.
                        PurchaseDao billingDatabase = BillingRepository.getInstance(contextRef.get()).getPurchaseDao();
                        billingDatabase.updateAcknowledged(true, purchaseToken);
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onPurchase(billingDatabase.getPurchase(purchaseToken));
                        }
                    }
                }
            };

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }  else {
            Log.d("IAP Demo", "BillingClient is not ready.");
        }
    }

    /**
     * Answered entirely by the repository, with no client call; a collected context reads as not
     * purchased.
     */
    @Override
    public boolean isPurchased(final String sku) {

        if (contextRef.get() != null) {
            return BillingRepository.getInstance(contextRef.get()).isPurchased(sku);
        } else {
            Log.d("IAP Demo", "contextWeakReference is null.");
            return false;
        }
    }

    /**
     * Fetches SkuDetails for the purchase and starts the purchase flow by
     * calling the {@link BillingClient#launchBillingFlow(Activity, BillingFlowParams)}.
     *
     * @param productId The product ID.
     */
    @Override
    public void launchPurchaseFlow(final String productId, final String productType) {
        // When the client is not ready, the else branch reports a SERVICE_DISCONNECTED message at
        // once instead of querying.
        if (billingClient.isReady()) {
            List<String> skus = new ArrayList<>();
            skus.add(productId);

            // The query covers only the one requested product, and its type must match how the
            // product is defined, or no details come back.
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skus).setType(productType).build();
            SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.d("IAP Demo", "onSkuDetailsResponse");

                    // A failed or empty query ends the flow without any call to onError.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Get sku details from the response
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList)  {
                                // Only the entry whose SKU equals productId starts a flow, and it
                                // is skipped if the context was collected meanwhile.
                                if (skuDetails.getSku().equals(productId) && contextRef.get() != null) {
                                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    BillingResult purchaseFlowResponse = billingClient.launchBillingFlow((Activity) contextRef.get(), purchaseParams);
                                    int purchaseFlowResponseCode = purchaseFlowResponse.getResponseCode();
                                    Log.d("IAP Demo", "purchaseFlowResponseCode: " + purchaseFlowResponseCode);
                                    // Only a failed launch is reported here; the result of a
                                    // purchase that did start arrives through
                                    // purchasesUpdatedListener.
                                    if (purchaseFlowResponseCode != BillingClient.BillingResponseCode.OK) {
                                        String errorDetails =  getErrorDetails(purchaseFlowResponseCode);
                                        if (listenerRef != null && listenerRef.get() != null) {
                                            listenerRef.get().onError(errorDetails);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            };

            billingClient.querySkuDetailsAsync(skuDetailsParams, skuDetailsResponseListener);
        }  else {
            Log.d("IAP Demo", "BillingClient is not ready.");
            // This error string is built from the context, so it needs the context to still be
            // alive.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onError(getErrorDetails(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED));
            }
        }
    }

    /**
     * Queries the purchases of the given type and syncs them into the
     * local database.
     */
    @Override
    public void refreshPurchases(String skuType) {
        // Synchronous, unlike the SKU queries; it returns quietly when the client is not ready or
        // the context is gone.
        if (!billingClient.isReady() || contextRef.get() == null) {
            Log.d("IAP Demo", "BillingClient is not ready.");
            return;
        }

        Purchase.PurchasesResult purchasesResponse = billingClient.queryPurchases(skuType);
        if (purchasesResponse.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            final List<Purchase> purchases = purchasesResponse.getPurchasesList();
            final BillingRepository billingRepository = BillingRepository.getInstance(contextRef.get());
            final PurchaseDao billingDatabase = billingRepository.getPurchaseDao();

                // An empty or missing list clears every stored purchase of this type, so the
                // database mirrors the Play result in both branches.
                if (purchases != null && purchases.size() > 0) {
                    // Holds one SKU per purchase, pending ones included, so clearOld keeps entries
                    // for SKUs that are still pending.
                    final String[] skus = new String[purchases.size()];

                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        // Only the first SKU of each purchase is recorded and stored.
                        skus[i] = purchase.getSkus().get(0);
                        // Every state except PENDING counts as purchased; for example, with three
                        // purchases of which one is pending, two rows are inserted and all three
                        // SKUs go to clearOld.
                        boolean purchased = !(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);

                        if (purchased) {
                            app.billing.model.Purchase purchaseModel = new app.billing.model.Purchase(purchase, skuType);
                            billingDatabase.insertPurchase(purchaseModel);

                            Log.d("IAP Demo", "SKU: " + purchase.getSkus().get(0) + " State: PURCHASED");
                            // Cleared after every insert, so later isPurchased lookups read the
                            // updated database instead of older cached answers.
                            billingRepository.purchaseCache.clear();
                        }
                    }

                    // Remove all purchase entries from the database that are not present in Google Play's
                    // list of purchases.
                    billingDatabase.clearOld(skus, skuType);
                } else {
                    // No purchases found.
                    billingDatabase.clear(skuType);
                }
        }
    }

    /**
     * Queries SKU details for the given SKUs and type and caches them in
     * the local database.
     */
    @Override
    public void cacheSkuDetails(List<String> skus, String skuType) {
        // Returns without querying when not ready, so the caller must call again after setup
        // succeeds.
        if (!billingClient.isReady()) {
            Log.d("IAP Demo", "BillingClient is not ready.");
            return;
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(skuType)
                .build();

        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Log.d("IAP Demo", "onSkuDetailsResponse");
                // On failure, on an empty result or when the context is gone, nothing is stored
                // and earlier cached details stay as they are.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null && skuDetailsList.size() > 0 && contextRef.get() != null) {
                    for (SkuDetails skuDetails : skuDetailsList)  {
                        // Each Play entry is converted to the local model and inserted or updated
                        // one at a time, so SKUs not in this response keep their old rows.
                        app.billing.model.SkuDetails skuDetails2 = new app.billing.model.SkuDetails(skuDetails);
                        BillingRepository.getInstance(contextRef.get()).getSkuDetailsDao().insertOrUpdate(skuDetails2);
                        Log.d("IAP Demo", "Sku: " + skuDetails.getSku() + " Price: " + skuDetails.getPrice());

                    }
                }
            }
        };

        billingClient.querySkuDetailsAsync(params, skuDetailsResponseListener);
    }

    /**
     * Returns a readable error message for the given response code.
     */
    private String getErrorDetails(final int message) {
        // Codes with no case of their own, such as OK, fall through to the unknown_error string;
        // for example USER_CANCELED maps to the user_canceled string.
        Resources resources = contextRef.get().getResources();
        switch (message) {
            case BillingClient.BillingResponseCode.ERROR:
                return resources.getString(app.billing.BillingStrings.error);
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return resources.getString(app.billing.BillingStrings.user_canceled);
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return resources.getString(app.billing.BillingStrings.feature_not_supported);
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return resources.getString(app.billing.BillingStrings.service_disconnected);
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return resources.getString(app.billing.BillingStrings.billing_unavailable);
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return resources.getString(app.billing.BillingStrings.service_unavailable);
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return resources.getString(app.billing.BillingStrings.service_timeout);
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return resources.getString(app.billing.BillingStrings.item_already_owned);
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return resources.getString(app.billing.BillingStrings.item_not_owned);
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return resources.getString(app.billing.BillingStrings.dev_error);
            default:
                return resources.getString(app.billing.BillingStrings.unknown_error);
        }
    }

    /**
     * The SKU lists are public fields with no setters, so they are assigned directly before
     * build().
     */
    public static class Builder {
        private Context context;
        public List<String> inAppSkuList = null;
        public List<String> subscriptionSkuList = null;
        private BillingCallbacks.Callback listener = null;
        /**
         * Static, so it is shared by every Builder: the first build() creates the client and later
         * builders get that same instance back.
         */
        static BillingImpl instance = null;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the IBillingListener that is notified of purchases and of
         * errors during the purchase flow.
         */
        public BillingImpl.Builder addListener(BillingCallbacks.Callback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the shared BillingImpl instance, creating it on first use.
         */
        public BillingImpl build() {
            // A later builder's context, listener and SKU lists are not applied to the instance
            // that already exists.
            if(instance != null) {
                return instance;
            }
            else {
                instance = new BillingImpl((this));
                return instance;
            }
        }
    }
}
