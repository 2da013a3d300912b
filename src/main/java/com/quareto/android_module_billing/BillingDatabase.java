/*
 * Declares the Room database with two tables, SkuDetails and Purchase, at schema version 1 with no
 * schema file exported. Callers reach each table only through the matching DAO getter.
 */
package com.quareto.android_module_billing;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quareto.android_module_billing.model.PurchaseModel;
import com.quareto.android_module_billing.model.SkuDetailsModel;

import dao.PurchaseDao;
import dao.SkuDetailsDao;

/**
 * The billing store: the products' store details and the user's purchases. Room builds
 * BillingDatabase_Impl from Room.databaseBuilder(context, BillingDatabase.class, name).
 */
@Database(entities = {SkuDetailsModel.class, PurchaseModel.class}, version = 1, exportSchema = false)
public abstract class BillingDatabase extends RoomDatabase {
    // Room supplies the body; the returned DAO runs its queries on this database.
    public abstract PurchaseDao getPurchaseDao();

    public abstract SkuDetailsDao getSkuDetailsDao();
}
