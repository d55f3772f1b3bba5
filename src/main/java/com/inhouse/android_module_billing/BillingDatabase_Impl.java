/*
 * Supplies Room with the open helper, invalidation tracker and DAO for the billing database. The
 * open helper's callback runs the CREATE statements on a fresh file and rebuilds both tables on
 * any version change; the tracker watches the same two tables, clearAllTables empties them, and
 * getDao builds the purchase DAO once on demand.
 */
package com.inhouse.android_module_billing;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.dao.PurchaseDao;
import app.billing.dao.SkuDetailsDao;

import java.util.HashMap;

/**
 * The implementation Room.databaseBuilder looks up for BillingDatabase: it opens BillingDB at
 * version 1 and hands out the DAOs. BillingRepository fills skuDetailsDao on first use.
 */
public final class BillingDatabase_Impl extends BillingDatabase {

    /**
     * Both tables are keyed by sku, so each sku has at most one purchase row and one details row.
     */
    static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `Purchase` (`sku` TEXT NOT NULL, `orderId` TEXT, `packageName` TEXT,"
                    + " `skuType` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT, `purchaseState` INTEGER NOT NULL,"
                    + " `developerPayload` TEXT, `acknowledged` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL,"
                    + " `originalJson` TEXT, `signature` TEXT, `obfuscatedAccountId` TEXT, `obfuscatedProfileId` TEXT,"
                    + " PRIMARY KEY(`sku`))",
            "CREATE TABLE IF NOT EXISTS `SkuDetails` (`sku` TEXT NOT NULL, `type` TEXT, `skuType` TEXT, `price` TEXT,"
                    + " `formattedPrice` TEXT, `priceAmountMicros` INTEGER NOT NULL, `priceCurrencyCode` TEXT,"
                    + " `subscriptionPeriod` TEXT, `freeTrialPeriod` TEXT, `introductoryPriceAmountMicros` INTEGER NOT NULL,"
                    + " `introductoryPricePeriod` TEXT, `introductoryPrice` TEXT, `introductoryPriceCycles` INTEGER NOT NULL,"
                    + " `title` TEXT, `description` TEXT, `originalPrice` TEXT, `originalPriceAmountMicros` INTEGER NOT NULL,"
                    + " `iconUrl` TEXT, PRIMARY KEY(`sku`))"};

    /**
     * Volatile so a DAO published by one thread is seen fully built by others; getDao assigns
     * purchaseDao under the instance lock.
     */
    public volatile PurchaseDao purchaseDao;
    public volatile SkuDetailsDao skuDetailsDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Schema version 1; opening a file at another version calls onUpgrade.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                for (String sql : CREATE) db.execSQL(sql);
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // Any version change drops both tables and recreates them empty, so stored
                // purchases and cached details are discarded rather than migrated.
                db.execSQL("DROP TABLE IF EXISTS `Purchase`");
                db.execSQL("DROP TABLE IF EXISTS `SkuDetails`");
                onCreate(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps: the tracker watches only the two base tables by name.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "Purchase", "SkuDetails");
    }

    @Override
    public void clearAllTables() {
        // Deletes rows but keeps both tables and the schema version.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Purchase`");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `SkuDetails`");
    }

    @Override
    public synchronized PurchaseDao getDao() {
        // Checked and set inside synchronized, so concurrent callers share one PurchaseDao.
        if (purchaseDao == null) purchaseDao = new PurchaseDao(this);
        return purchaseDao;
    }
}
