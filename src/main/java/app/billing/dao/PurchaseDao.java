/*
 * Hand-written Room data access for the Purchase table. Inserts replace any row with the same key,
 * reads map every column back into a Purchase by name, and updates and deletes go through one
 * compiled-statement helper. Every write runs in its own transaction, and every call first asserts
 * that it is not inside a suspending transaction. Null text values bind as SQL NULL, so callers
 * may leave optional fields unset.
 */
package app.billing.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.model.Purchase;

import java.util.ArrayList;

/**
 * The Purchase table of BillingDB, one row per sku.
 */
public class PurchaseDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<Purchase> insertion;

    public PurchaseDao(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE means a second insert with the same key overwrites the earlier row
        // instead of failing.
        this.insertion = new EntityInsertionAdapter<Purchase>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `Purchase` (`sku`,`orderId`,`packageName`,`skuType`,`purchaseTime`,"
                        + "`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,"
                        + "`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Purchase p) {
                // The first four text columns are bound in a loop; bind indexes start at 1, so sku
                // goes to slot 1 and skuType to slot 4.
                String[] texts = {p.sku, p.orderId, p.packageName, p.skuType};
                for (int i = 0; i < texts.length; i++) bindText(statement, i + 1, texts[i]);
                // The bind indexes must match the column order in createQuery; adding a column
                // there shifts every later index.
                statement.bindLong(5, p.purchaseTime);
                bindText(statement, 6, p.purchaseToken);
                statement.bindLong(7, p.purchaseState);
                bindText(statement, 8, p.developerPayload);
                // Booleans are stored as 1 or 0, and query reads any non-zero value back as true.
                statement.bindLong(9, p.acknowledged ? 1 : 0);
                statement.bindLong(10, p.autoRenewing ? 1 : 0);
                bindText(statement, 11, p.originalJson);
                bindText(statement, 12, p.signature);
                bindText(statement, 13, p.obfuscatedAccountId);
                bindText(statement, 14, p.obfuscatedProfileId);
            }
        };
    }

    /**
     * Shared by the insert adapter and execute, so a null string becomes SQL NULL instead of being
     * passed to bindString.
     */
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    public void insertPurchase(Purchase purchase) {
        // This is a blocking call; Room's check throws when it runs inside a suspending
        // transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(purchase);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Purchase getPurchase(String purchaseToken) {
        ArrayList<Purchase> found = query("SELECT * FROM Purchase WHERE purchaseToken = ?", purchaseToken);
        // Returns null when no row has the token; if several rows match, only the first one
        // returned is used.
        return found.isEmpty() ? null : found.get(0);
    }

    public ArrayList<Purchase> getAllPurchases() {
        return query("SELECT * FROM Purchase");
    }

    public void updateAcknowledged(boolean acknowledged, String purchaseToken) {
        // The flag is passed as the text "1" or "0" because execute binds only strings.
        execute("UPDATE Purchase SET acknowledged = ? WHERE purchaseToken = ?", acknowledged ? "1" : "0", purchaseToken);
    }

    /** Removes the rows of this type whose sku is not among skus. */
    public void clearOld(String[] skus, String skuType) {
        // Adds one placeholder per sku. Example: skus {"a","b"} with type "inapp" give "...
        // skuType = ? AND sku NOT IN (?,?)" with args {"inapp","a","b"}.
        StringBuilder sql = new StringBuilder("DELETE FROM Purchase WHERE skuType = ? AND sku NOT IN (");
        // Slot 0 holds the type, so each sku sits one slot later than its index in skus.
        String[] args = new String[skus.length + 1];
        args[0] = skuType;
        for (int i = 0; i < skus.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
            args[i + 1] = skus[i];
        }
        execute(sql.append(")").toString(), args);
    }

    public void clear(String skuType) {
        // Removes every row of this type, whatever its sku.
        execute("DELETE FROM Purchase WHERE skuType = ?", skuType);
    }

    public void execute(String sql, String... args) {
        db.assertNotSuspendingTransaction();
        // Arguments are bound in order starting at index 1; a null argument binds as NULL.
        SupportSQLiteStatement compiled = db.compileStatement(sql);
        for (int i = 0; i < args.length; i++) bindText(compiled, i + 1, args[i]);
        db.beginTransaction();
        try {
            // The change is committed only if executeUpdateDelete returns without throwing;
            // otherwise endTransaction rolls it back.
            compiled.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<Purchase> query(String sql, String... args) {
        // acquire is given the argument count so the pooled query has that many bind slots; the
        // finally below returns it to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) query.bindNull(i + 1);
            else query.bindString(i + 1, args[i]);
        }
        db.assertNotSuspendingTransaction();
        ArrayList<Purchase> result = new ArrayList<>();
        // try-with-resources closes the cursor even when mapping a row throws, and the outer
        // finally then releases the query.
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            while (cursor.moveToNext()) {
                Purchase p = new Purchase();
                // Columns are found by name, so the mapping does not depend on the column order of
                // SELECT *; a missing column makes getColumnIndexOrThrow throw
                // IllegalArgumentException.
                p.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
                p.orderId = cursor.getString(cursor.getColumnIndexOrThrow("orderId"));
                p.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
                p.skuType = cursor.getString(cursor.getColumnIndexOrThrow("skuType"));
                p.purchaseTime = cursor.getLong(cursor.getColumnIndexOrThrow("purchaseTime"));
                p.purchaseToken = cursor.getString(cursor.getColumnIndexOrThrow("purchaseToken"));
                p.purchaseState = cursor.getInt(cursor.getColumnIndexOrThrow("purchaseState"));
                p.developerPayload = cursor.getString(cursor.getColumnIndexOrThrow("developerPayload"));
                p.acknowledged = cursor.getInt(cursor.getColumnIndexOrThrow("acknowledged")) != 0;
                p.autoRenewing = cursor.getInt(cursor.getColumnIndexOrThrow("autoRenewing")) != 0;
                p.originalJson = cursor.getString(cursor.getColumnIndexOrThrow("originalJson"));
                p.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                p.obfuscatedAccountId = cursor.getString(cursor.getColumnIndexOrThrow("obfuscatedAccountId"));
                p.obfuscatedProfileId = cursor.getString(cursor.getColumnIndexOrThrow("obfuscatedProfileId"));
                result.add(p);
            }
        } finally {
            query.release();
        }
        return result;
    }
}
