/*
 * Reacts to the billing client's connection state. Once setup reports response code 0, it asks the
 * BillingImpl to cache SKU details for in-app and subscription products and to refresh both kinds
 * of purchase. It then acknowledges every stored purchase not yet acknowledged. A disconnect is
 * only logged, and nothing here reconnects.
 */
package app.billing;

import android.util.Log;

import app.billing.dao.PurchaseDao;
import app.billing.model.Purchase;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public class BillingSetupListener implements BillingClientStateListener {

  public final BillingImpl manager;

  public BillingSetupListener(BillingImpl manager) {
    this.manager = manager;
  }

  @Override
  public void onBillingServiceDisconnected() {
    Log.d("IAP Demo", "onBillingServiceDisconnected");
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    Log.d("IAP Demo", "onBillingSetupFinished");
    // Any other response code skips all of this work and leaves cached SKU details and purchases
    // untouched.
    if (billingResult.getResponseCode() == 0) {
      // Cache the Sku details for later use, and refresh Purchases from queries
      if (manager.skus != null) {
        manager.cacheSkuDetails(manager.skus, "inapp");
      }
      if (manager.subscriptionSkus != null) {
        manager.cacheSkuDetails(manager.subscriptionSkus, "subs");
      }
      manager.refreshPurchases("inapp");
      manager.refreshPurchases("subs");

      //  Acknowledge any stored purchases that were never acknowledged
      if (manager.contextRef.get() != null) {
        ArrayList<Purchase> purchases = (ArrayList<Purchase>) ((PurchaseDao) BillingRepository.getInstance(manager.contextRef.get()).getPurchaseDao()).getAllPurchases();
        if (purchases.size() > 0) {
          for (Purchase purchase : purchases) {
            if (! purchase.acknowledged) {
              manager.acknowledgePurchase(purchase.purchaseToken);
            }
          }
        }
      } else {
        Log.d("IAP Demo", "contextWeakReference is null.");
      }
    }
  }
}
