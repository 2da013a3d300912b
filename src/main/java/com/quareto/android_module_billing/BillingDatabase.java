package com.quareto.android_module_billing;

import androidx.room.RoomDatabase;

import dao.PurchaseDao;
import dao.SkuDetailsDao;

/**
 * The billing store. Shell until the premium issue (10).
 */
public abstract class BillingDatabase extends RoomDatabase {
    public abstract PurchaseDao getPurchaseDao();

    public abstract SkuDetailsDao getSkuDetailsDao();
}
