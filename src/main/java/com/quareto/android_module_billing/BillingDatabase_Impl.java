/*
 * Room database implementation for the billing module, holding SkuDetails and Purchase tables,
 * each keyed by sku. createOpenHelper wraps a delegate that creates and drops the tables, checks
 * the on-disk schema against the expected columns, and forwards create, open and
 * destructive-migration events to registered callbacks. Each DAO accessor builds one shared
 * instance on first use. clearAllTables empties both tables in one transaction, then checkpoints
 * the write-ahead log and vacuums the file.
 */
package com.quareto.android_module_billing;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.PurchaseDao;
import dao.PurchaseDao_Impl;
import dao.SkuDetailsDao;
import dao.SkuDetailsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingDatabase_Impl extends BillingDatabase {

    /**
     * Volatile so that a DAO assigned inside the synchronized block is visible to threads that
     * take the lock-free fast path.
     */
    private volatile PurchaseDao _purchaseDao;

    private volatile SkuDetailsDao _skuDetailsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the stored
        // version to decide whether to create, migrate or drop.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // sku is the primary key, so each product has at most one row; the micros columns
                // hold amounts in millionths of the currency unit, e.g. 1.99 is stored as 1990000.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SkuDetails` (`skuDetailsToken` TEXT, `sku` TEXT NOT NULL, `packageName` TEXT, `type` TEXT, `price` TEXT, `price_amount_micros` INTEGER NOT NULL, `price_currency_code` TEXT, `subscriptionPeriod` TEXT, `freeTrialPeriod` TEXT, `introductoryPriceAmountMicros` INTEGER NOT NULL, `introductoryPricePeriod` TEXT, `introductoryPrice` TEXT, `introductoryPriceCycles` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `original_price` TEXT, `original_price_micros` INTEGER NOT NULL, `iconUrl` TEXT, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Purchase` (`orderId` TEXT, `packageName` TEXT, `sku` TEXT NOT NULL, `skuType` TEXT, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT, `purchaseState` INTEGER NOT NULL, `developerPayload` TEXT, `acknowledged` INTEGER NOT NULL, `autoRenewing` INTEGER NOT NULL, `originalJson` TEXT, `signature` TEXT, `obfuscatedAccountId` TEXT, `obfuscatedProfileId` TEXT, PRIMARY KEY(`sku`))");
                // The fixed row 42 stores the identity hash, which is the same value passed to
                // RoomOpenHelper below, so on open Room can detect a schema change that came
                // without a version change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6baa21d32938b4ea551ef417af0e7715')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; callbacks are then told the data was
                // lost through a destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `SkuDetails`");
                _db.execSQL("DROP TABLE IF EXISTS `Purchase`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker set up before user callbacks
                // run, so callbacks see a ready instance.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Each Column gives its name, type, not-null flag, primary key position (1 means first
            // key column, 0 means none) and a null default. The first table that differs returns a
            // failed result holding both descriptions, and that failure stops the open.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // Capacity 18 matches the SkuDetails column count.
                final HashMap<String, TableInfo.Column> _columnsSkuDetails = new HashMap<String, TableInfo.Column>(18);
                _columnsSkuDetails.put("skuDetailsToken", new TableInfo.Column("skuDetailsToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("price_amount_micros", new TableInfo.Column("price_amount_micros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("price_currency_code", new TableInfo.Column("price_currency_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("subscriptionPeriod", new TableInfo.Column("subscriptionPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("freeTrialPeriod", new TableInfo.Column("freeTrialPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("introductoryPriceAmountMicros", new TableInfo.Column("introductoryPriceAmountMicros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("introductoryPricePeriod", new TableInfo.Column("introductoryPricePeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("introductoryPrice", new TableInfo.Column("introductoryPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("introductoryPriceCycles", new TableInfo.Column("introductoryPriceCycles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("original_price", new TableInfo.Column("original_price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("original_price_micros", new TableInfo.Column("original_price_micros", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSkuDetails.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSkuDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSkuDetails = new TableInfo("SkuDetails", _columnsSkuDetails, _foreignKeysSkuDetails, _indicesSkuDetails);
                final TableInfo _existingSkuDetails = TableInfo.read(_db, "SkuDetails");
                // TableInfo equality compares columns, foreign keys and indices; a table missing
                // on disk reads back with no columns, so it also fails here.
                if (!_infoSkuDetails.equals(_existingSkuDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "SkuDetails(com.quareto.android_module_billing.model.SkuDetailsModel).\n"
                            + " Expected:\n" + _infoSkuDetails + "\n"
                            + " Found:\n" + _existingSkuDetails);
                }
                // Capacity 14 matches the Purchase column count.
                final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(14);
                _columnsPurchase.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("skuType", new TableInfo.Column("skuType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("purchaseState", new TableInfo.Column("purchaseState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("developerPayload", new TableInfo.Column("developerPayload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("autoRenewing", new TableInfo.Column("autoRenewing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("obfuscatedAccountId", new TableInfo.Column("obfuscatedAccountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPurchase.put("obfuscatedProfileId", new TableInfo.Column("obfuscatedProfileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPurchase = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPurchase = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPurchase = new TableInfo("Purchase", _columnsPurchase, _foreignKeysPurchase, _indicesPurchase);
                final TableInfo _existingPurchase = TableInfo.read(_db, "Purchase");
                if (!_infoPurchase.equals(_existingPurchase)) {
                    return new RoomOpenHelper.ValidationResult(false, "Purchase(com.quareto.android_module_billing.model.PurchaseModel).\n"
                            + " Expected:\n" + _infoPurchase + "\n"
                            + " Found:\n" + _existingPurchase);
                }
                // Valid only when both tables match exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6baa21d32938b4ea551ef417af0e7715", "1b7118751cd5b36a69d46ec7ddaf4ef4");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory opens the database file named by configuration.name with the
        // callback above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Watches both tables so that observable queries rerun after writes; there are no shadow
        // tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SkuDetails","Purchase");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block, so a call on the main thread is rejected.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SkuDetails`");
            _db.execSQL("DELETE FROM `Purchase`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends so the write-ahead log is flushed
            // before the file is rebuilt. SQLite refuses VACUUM inside a transaction, hence the
            // check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PurchaseDao getPurchaseDao() {
        // Double-checked locking: the lock is taken only while no DAO exists, and the null check
        // is repeated inside it so concurrent first calls still share one instance.
        if (_purchaseDao != null) {
            return _purchaseDao;
        } else {
            synchronized(this) {
                if(_purchaseDao == null) {
                    _purchaseDao = new PurchaseDao_Impl(this);
                }
                return _purchaseDao;
            }
        }
    }

    @Override
    public SkuDetailsDao getSkuDetailsDao() {
        if (_skuDetailsDao != null) {
            return _skuDetailsDao;
        } else {
            synchronized(this) {
                if(_skuDetailsDao == null) {
                    _skuDetailsDao = new SkuDetailsDao_Impl(this);
                }
                return _skuDetailsDao;
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Schema version 1 has no automatic migrations.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration spec classes are required.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the type converters it needs, which Room checks against the converters
        // supplied when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SkuDetailsDao.class, SkuDetailsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
