/*
 * Room database type that hands out the purchase DAO; its subclass supplies the tables and builds
 * that DAO.
 */
package com.inhouse.android_module_billing;

import androidx.room.RoomDatabase;

import app.billing.dao.PurchaseDao;

/**
 * "BillingDB": the purchases and the cached product details. Room.databaseBuilder makes it as
 * BillingDatabase_Impl.
 */
public abstract class BillingDatabase extends RoomDatabase {
    public abstract PurchaseDao getDao();
}
