/*
 * Nests a callback contract that reports either a completed purchase or an error message.
 */
package app.billing;

import app.billing.model.Purchase;

public interface BillingCallbacks {

  interface Callback {
    void onPurchase(Purchase purchase);
    void onError(String message);
  }

}
