/*
 * Room-backed SkuDetailsDao. insertOrUpdate replaces the row with the same key inside its own
 * transaction, and getSkuDetails reads one row back by sku, field by field. The values array in
 * the insertion adapter must follow the INSERT's column list exactly, because each value is bound
 * at its array index plus one. Both methods refuse to run inside a suspending transaction.
 */
package app.billing.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.model.SkuDetails;

public class SkuDetailsDaoImpl implements SkuDetailsDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<SkuDetails> insertion;

    public SkuDetailsDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<SkuDetails>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `SkuDetails` (`sku`,`type`,`skuType`,`price`,`formattedPrice`,"
                        + "`priceAmountMicros`,`priceCurrencyCode`,`subscriptionPeriod`,`freeTrialPeriod`,"
                        + "`introductoryPriceAmountMicros`,`introductoryPricePeriod`,`introductoryPrice`,"
                        + "`introductoryPriceCycles`,`title`,`description`,`originalPrice`,"
                        + "`originalPriceAmountMicros`,`iconUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SkuDetails d) {
                // Values are listed in column order. introductoryPriceCycles is cast to long so it
                // boxes to a Long and takes the numeric branch; boxed as an Integer, it would
                // reach the String cast and throw ClassCastException.
                Object[] values = {d.sku, d.type, d.skuType, d.price, d.formattedPrice, d.priceAmountMicros,
                        d.priceCurrencyCode, d.subscriptionPeriod, d.freeTrialPeriod, d.introductoryPriceAmountMicros,
                        d.introductoryPricePeriod, d.introductoryPrice, (long) d.introductoryPriceCycles, d.title,
                        d.description, d.originalPrice, d.originalPriceAmountMicros, d.iconUrl};
                for (int i = 0; i < values.length; i++) {
                    // Nulls are handled first, so a null text field becomes SQL NULL; Longs bind
                    // as numbers and every other value binds as text.
                    if (values[i] == null) statement.bindNull(i + 1);
                    else if (values[i] instanceof Long) statement.bindLong(i + 1, (Long) values[i]);
                    else statement.bindString(i + 1, (String) values[i]);
                }
            }
        };
    }

    @Override
    public void insertOrUpdate(SkuDetails skuDetails) {
        // A blocking write; Room's check throws if it is called inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(skuDetails);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public SkuDetails getSkuDetails(String sku) {
        // The query has one bind slot, for the sku; the finally below returns it to Room's pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SkuDetails WHERE sku = ?", 1);
        if (sku == null) query.bindNull(1);
        else query.bindString(1, sku);
        db.assertNotSuspendingTransaction();
        try (Cursor c = DBUtil.query(db, query, false, null)) {
            // Gives null when no row has this sku; only the first row is read.
            if (!c.moveToFirst()) return null;
            SkuDetails d = new SkuDetails();
            // Each column is found by name, so the mapping does not depend on the order of SELECT
            // *.
            d.sku = c.getString(c.getColumnIndexOrThrow("sku"));
            d.type = c.getString(c.getColumnIndexOrThrow("type"));
            d.skuType = c.getString(c.getColumnIndexOrThrow("skuType"));
            d.price = c.getString(c.getColumnIndexOrThrow("price"));
            d.formattedPrice = c.getString(c.getColumnIndexOrThrow("formattedPrice"));
            d.priceAmountMicros = c.getLong(c.getColumnIndexOrThrow("priceAmountMicros"));
            d.priceCurrencyCode = c.getString(c.getColumnIndexOrThrow("priceCurrencyCode"));
            d.subscriptionPeriod = c.getString(c.getColumnIndexOrThrow("subscriptionPeriod"));
            d.freeTrialPeriod = c.getString(c.getColumnIndexOrThrow("freeTrialPeriod"));
            d.introductoryPriceAmountMicros = c.getLong(c.getColumnIndexOrThrow("introductoryPriceAmountMicros"));
            d.introductoryPricePeriod = c.getString(c.getColumnIndexOrThrow("introductoryPricePeriod"));
            d.introductoryPrice = c.getString(c.getColumnIndexOrThrow("introductoryPrice"));
            // Written through bindLong as a long, and read back here as an int.
            d.introductoryPriceCycles = c.getInt(c.getColumnIndexOrThrow("introductoryPriceCycles"));
            d.title = c.getString(c.getColumnIndexOrThrow("title"));
            d.description = c.getString(c.getColumnIndexOrThrow("description"));
            d.originalPrice = c.getString(c.getColumnIndexOrThrow("originalPrice"));
            d.originalPriceAmountMicros = c.getLong(c.getColumnIndexOrThrow("originalPriceAmountMicros"));
            d.iconUrl = c.getString(c.getColumnIndexOrThrow("iconUrl"));
            return d;
        } finally {
            query.release();
        }
    }
}
