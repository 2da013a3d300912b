/*
 * Carries out PurchaseDao's two operations on the RoomDatabase it is given. insert runs a prepared
 * INSERT OR REPLACE inside a transaction. getPurchase binds the sku into a pooled query, copies
 * the first row column by column into a new PurchaseModel, and then frees the cursor and the
 * query. Both operations use bindText, so null strings become SQL NULL.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quareto.android_module_billing.model.PurchaseModel;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of PurchaseDao: every value is bound to a statement parameter.
 */
public final class PurchaseDao_Impl implements PurchaseDao {
    private final RoomDatabase __db;

    /**
     * Prepares the SQL from createQuery and calls bind for each entity inserted.
     */
    private final EntityInsertionAdapter<PurchaseModel> __insertionAdapterOfPurchaseModel;

    public PurchaseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPurchaseModel = new EntityInsertionAdapter<PurchaseModel>(__db) {
            @Override
            public String createQuery() {
                // The column list must stay in step with the parameter indexes 1 to 14 in bind;
                // adding a field means changing both.
                return "INSERT OR REPLACE INTO `Purchase` (`orderId`,`packageName`,`sku`,`skuType`,`purchaseTime`,`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PurchaseModel value) {
                // Parameter indexes are 1-based, in the same order as the column list.
                bindText(stmt, 1, value.orderId);
                bindText(stmt, 2, value.packageName);
                bindText(stmt, 3, value.sku);
                bindText(stmt, 4, value.skuType);
                stmt.bindLong(5, value.purchaseTime);
                bindText(stmt, 6, value.purchaseToken);
                // The int purchaseState is widened to long for binding.
                stmt.bindLong(7, value.purchaseState);
                bindText(stmt, 8, value.developerPayload);
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                stmt.bindLong(9, value.acknowledged ? 1 : 0);
                stmt.bindLong(10, value.autoRenewing ? 1 : 0);
                bindText(stmt, 11, value.originalJson);
                bindText(stmt, 12, value.signature);
                bindText(stmt, 13, value.obfuscatedAccountId);
                bindText(stmt, 14, value.obfuscatedProfileId);
            }
        };
    }

    /**
     * bindString does not take a null value, so a null string is bound as NULL instead.
     */
    private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(PurchaseModel purchase) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPurchaseModel.insert(purchase);
            // Marking success before endTransaction commits the insert; if insert throws,
            // endTransaction runs without that mark and the write is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PurchaseModel getPurchase(String sku) {
        // Takes a pooled query with one argument slot; the finally block returns it with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Purchase WHERE sku = ?", 1);
        // A null sku binds NULL, and "sku = NULL" matches no row in SQL, so the method returns
        // null.
        bindText(_statement, 1, sku);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            // An empty cursor means no purchase; sku is the primary key, so there is never more
            // than one row.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final PurchaseModel _result = new PurchaseModel();
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the column.
            _result.orderId = _cursor.getString(_cursor.getColumnIndexOrThrow("orderId"));
            _result.packageName = _cursor.getString(_cursor.getColumnIndexOrThrow("packageName"));
            _result.sku = _cursor.getString(_cursor.getColumnIndexOrThrow("sku"));
            _result.skuType = _cursor.getString(_cursor.getColumnIndexOrThrow("skuType"));
            _result.purchaseTime = _cursor.getLong(_cursor.getColumnIndexOrThrow("purchaseTime"));
            _result.purchaseToken = _cursor.getString(_cursor.getColumnIndexOrThrow("purchaseToken"));
            _result.purchaseState = _cursor.getInt(_cursor.getColumnIndexOrThrow("purchaseState"));
            _result.developerPayload = _cursor.getString(_cursor.getColumnIndexOrThrow("developerPayload"));
            // Any nonzero stored value reads back as true.
            _result.acknowledged = _cursor.getInt(_cursor.getColumnIndexOrThrow("acknowledged")) != 0;
            _result.autoRenewing = _cursor.getInt(_cursor.getColumnIndexOrThrow("autoRenewing")) != 0;
            _result.originalJson = _cursor.getString(_cursor.getColumnIndexOrThrow("originalJson"));
            _result.signature = _cursor.getString(_cursor.getColumnIndexOrThrow("signature"));
            _result.obfuscatedAccountId = _cursor.getString(_cursor.getColumnIndexOrThrow("obfuscatedAccountId"));
            _result.obfuscatedProfileId = _cursor.getString(_cursor.getColumnIndexOrThrow("obfuscatedProfileId"));
            return _result;
        } finally {
            // Both run on every exit, including the early null return and thrown exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    /** PurchaseDao needs no type converters. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
