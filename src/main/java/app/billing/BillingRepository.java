/*
 * Keeps one process-wide Room database named BillingDB and answers whether a product is owned.
 * getInstance builds the single repository from the first context it receives, and the DAO getters
 * hand out access to that database, creating the SKU DAO lazily on the generated implementation.
 * isPurchased reads the Purchase table directly with Room's cursor helpers and memoizes each
 * answer in purchaseCache, so code that writes purchases must clear that map before later checks
 * can see new rows.
 */
package app.billing;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.billing.dao.PurchaseDao;
import app.billing.dao.SkuDetailsDao;
import app.billing.dao.SkuDetailsDaoImpl;
import app.billing.model.Purchase;

import com.inhouse.android_module_billing.BillingDatabase;
import com.inhouse.android_module_billing.BillingDatabase_Impl;

import java.util.HashMap;

public class BillingRepository {

  /**
   * Built once in the constructor with main-thread queries allowed, so the direct read in
   * isPurchased may run on the UI thread.
   */
  public BillingDatabase database;
  public static BillingRepository instance;

  /** 区分用户当前的购买状态，同时为了防止多次从数据库中查询，做了缓存 */
  public HashMap<String, Boolean> purchaseCache = new HashMap<>();

  public BillingRepository(Context context) {
    database = (BillingDatabase) Room.databaseBuilder(context, BillingDatabase.class, "BillingDB").allowMainThreadQueries().build();
  }

  /**
   * Synchronized so concurrent first calls build only one repository; the context from the first
   * call is the one kept, and later contexts are ignored.
   */
  public static synchronized BillingRepository getInstance(Context context) {
    if (instance == null) {
      instance = new BillingRepository(context);
    }
    return instance;
  }

  public PurchaseDao getPurchaseDao() {
    return database.getDao();
  }

  public SkuDetailsDao getSkuDetailsDao() {
    // Lazily creates the SkuDetails DAO on the Room implementation
    BillingDatabase_Impl databaseImpl = (BillingDatabase_Impl) database;
    SkuDetailsDao skuDetailsDao;
    // Double-checked: the unlocked read skips the lock once the DAO exists, and the second check
    // under the lock on the implementation object stops two threads from each creating one.
    if (databaseImpl.skuDetailsDao != null) {
      skuDetailsDao = databaseImpl.skuDetailsDao;
    } else {
      synchronized (databaseImpl) {
        if (databaseImpl.skuDetailsDao == null) {
          databaseImpl.skuDetailsDao = new SkuDetailsDaoImpl(databaseImpl);
        }
        skuDetailsDao = databaseImpl.skuDetailsDao;
      }
    }
    return skuDetailsDao;
  }

  /**
   * Answers from purchaseCache when the SKU was checked before, including a cached false for a SKU
   * with no row; otherwise it runs one query and stores the result. Only a stored purchaseState of
   * 1 yields true, so a row with state 2 returns false and caches false.
   */
  public boolean isPurchased(String consumableName) {
    if (purchaseCache.containsKey(consumableName)) {
      return purchaseCache.get(consumableName);
    }
    PurchaseDao purchaseDao = (PurchaseDao) database.getDao();
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Purchase WHERE sku = (?)", 1);
    // HashMap accepts a null key, so a null name is bound as NULL, which matches no row under "=",
    // and false is cached under null.
    if (consumableName == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, consumableName);
    }
    // Room's guard against running this blocking query inside a suspending transaction.
    purchaseDao.db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(purchaseDao.db, query, false, null);
    Purchase purchase;
    try {
      // Each lookup throws if the column is absent, so a change to the Purchase schema fails here
      // instead of reading the wrong field.
      int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
      int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
      int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
      int skuTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "skuType");
      int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
      int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
      int purchaseStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseState");
      int developerPayloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "developerPayload");
      int acknowledgedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledged");
      int autoRenewingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoRenewing");
      int originalJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalJson");
      int signatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signature");
      int obfuscatedAccountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obfuscatedAccountId");
      int obfuscatedProfileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obfuscatedProfileId");
      // Only the first matching row is mapped; further rows with the same SKU are ignored.
      if (cursor.moveToFirst()) {
        purchase = new Purchase();
        purchase.orderId = cursor.getString(orderIdIndex);
        purchase.packageName = cursor.getString(packageNameIndex);
        purchase.sku = cursor.getString(skuIndex);
        purchase.skuType = cursor.getString(skuTypeIndex);
        purchase.purchaseTime = cursor.getLong(purchaseTimeIndex);
        purchase.purchaseToken = cursor.getString(purchaseTokenIndex);
        purchase.purchaseState = cursor.getInt(purchaseStateIndex);
        purchase.developerPayload = cursor.getString(developerPayloadIndex);
        purchase.acknowledged = cursor.getInt(acknowledgedIndex) != 0;
        purchase.autoRenewing = cursor.getInt(autoRenewingIndex) != 0;
        purchase.originalJson = cursor.getString(originalJsonIndex);
        purchase.signature = cursor.getString(signatureIndex);
        purchase.obfuscatedAccountId = cursor.getString(obfuscatedAccountIdIndex);
        purchase.obfuscatedProfileId = cursor.getString(obfuscatedProfileIdIndex);
      } else {
        purchase = null;
      }
    } finally {
      // Closing the cursor and returning the query to Room's pool happen even when a column lookup
      // throws.
      cursor.close();
      query.release();
    }
    if (purchase != null) {
      purchaseCache.put(consumableName, purchase.purchaseState == 1);
      return purchase.purchaseState == 1;
    } else {
      purchaseCache.put(consumableName, false);
      return false;
    }
  }
}
