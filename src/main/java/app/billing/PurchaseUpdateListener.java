/*
 * Handles purchase results from the billing client by storing each purchase locally and
 * acknowledging it. For every purchase it finds the product type recorded in the SkuDetails table
 * and builds the app's Purchase model from the client purchase plus that type. It inserts the
 * model through the repository and clears the repository's purchase cache, so the next isPurchased
 * call reads the database again.
 */
package app.billing;

import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.billing.dao.PurchaseDao;
import app.billing.dao.SkuDetailsDao;
import app.billing.dao.SkuDetailsDaoImpl;
import app.billing.model.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {

  public final BillingImpl manager;

  public PurchaseUpdateListener(BillingImpl manager) {
    this.manager = manager;
  }

  @Override
  public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<com.android.billingclient.api.Purchase> purchases) {
    Log.d("IAP Demo", "onPurchasesUpdated");
    // Any response other than 0, a collected context, or a null or empty list is dropped with no
    // callback and no log beyond the entry line.
    if (billingResult.getResponseCode() == 0 && manager.contextRef.get() != null && purchases != null && purchases.size() > 0) {
      for (com.android.billingclient.api.Purchase purchase : purchases) {
        BillingRepository repository = BillingRepository.getInstance(manager.contextRef.get());
        SkuDetailsDao skuDetailsDao = repository.getSkuDetailsDao();
        // Only the first SKU of each purchase is used to look up the type.
        String sku = purchase.getSkus().get(0);
        SkuDetailsDaoImpl skuDetailsDaoImpl = (SkuDetailsDaoImpl) skuDetailsDao;
        String skuType = null;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT type FROM SkuDetails WHERE sku = (?)", 1);
        if (sku == null) {
          query.bindNull(1);
        } else {
          query.bindString(1, sku);
        }
        skuDetailsDaoImpl.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(skuDetailsDaoImpl.db, query, false, null);
        try {
          // With no SkuDetails row for the SKU, skuType stays null and the purchase is still
          // saved.
          if (cursor.moveToFirst()) {
            skuType = cursor.getString(0);
          }
        } finally {
          cursor.close();
          query.release();
        }
        Purchase savedPurchase = new Purchase(purchase, skuType);
        ((PurchaseDao) repository.getPurchaseDao()).insertPurchase(savedPurchase);
        // The whole cache is cleared, not just this SKU, so every product is queried again on its
        // next check.
        repository.purchaseCache.clear();
        // Purchases already acknowledged are stored but not acknowledged again.
        if (!purchase.isAcknowledged()) {
          // 确认Item已成功添加到用户的帐户
          manager.acknowledgePurchase(purchase.getPurchaseToken());
        }
      }
    }
  }
}
