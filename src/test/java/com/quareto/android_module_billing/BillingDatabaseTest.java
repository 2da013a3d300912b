/*
 * Exercises the Room BillingDatabase in the file named by BillingSource.DATABASE_NAME, the same
 * file the application's purchase check reads, so rows written here decide what it answers. Each
 * call to open builds its own Room instance with main-thread queries allowed. The tests cover one
 * stored purchase per sku, clearing of both tables, Room's check of tables it finds without its
 * identity row, and hasPurchase turning true only for the premium sku.
 */
package com.quareto.android_module_billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.dorvinia.businesscardmaker.main.BusinessCardApplication;
import com.quareto.android_module_billing.model.PurchaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.BillingSource;

@RunWith(RobolectricTestRunner.class)
public class BillingDatabaseTest {
    /**
     * The test application; the last test casts it to BusinessCardApplication to ask it for a
     * purchase.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private BillingDatabase open() {
        // Builds a new Room instance on every call; several can be open on the same file, and each
        // one's committed writes are seen by the others.
        return Room.databaseBuilder(context, BillingDatabase.class, BillingSource.DATABASE_NAME)
                .allowMainThreadQueries().build();
    }

    private static PurchaseModel purchase(String sku, String orderId) {
        PurchaseModel purchase = new PurchaseModel();
        purchase.sku = sku;
        purchase.orderId = orderId;
        purchase.purchaseTime = 1700000000000L;
        purchase.purchaseState = 1;
        purchase.acknowledged = true;
        return purchase;
    }

    private static int rows(BillingDatabase db) {
        // Both counts come back as one number: one Purchase row and one SkuDetails row give 2.
        try (Cursor cursor = db.query("SELECT (SELECT COUNT(*) FROM Purchase) + (SELECT COUNT(*) FROM SkuDetails)", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** Drops Room's identity row, so the next open checks the tables it finds. */
    private void forgetIdentity(String change) {
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath(BillingSource.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Without room_master_table, Room has no stored identity hash to compare, so on the next
        // open it checks the existing tables against its schema instead.
        raw.execSQL("DROP TABLE room_master_table");
        if (change != null) {
            // The change runs after the drop, so Room next meets an altered table with no identity
            // row.
            raw.execSQL(change);
        }
        raw.close();
    }

    @Test
    public void storeKeepsOnePurchasePerSkuAndClearAllTablesEmptiesBoth() {
        BillingDatabase db = open();
        db.getPurchaseDao().insert(purchase("pro", "GPA.1"));
        // Same sku with a new order id: the stored row is replaced, so GPA.2 is read back.
        db.getPurchaseDao().insert(purchase("pro", "GPA.2"));
        PurchaseModel read = db.getPurchaseDao().getPurchase("pro");
        assertEquals("GPA.2", read.orderId);
        assertEquals(1700000000000L, read.purchaseTime);
        assertEquals(1, read.purchaseState);
        assertTrue(read.acknowledged);
        // Fields that purchase() never sets read back as false and null.
        assertFalse(read.autoRenewing);
        assertNull(read.signature);
        assertNull(db.getPurchaseDao().getPurchase("other"));

        ContentValues details = new ContentValues();
        details.put("sku", "pro");
        for (String column : new String[]{"price_amount_micros", "introductoryPriceAmountMicros",
                "introductoryPriceCycles", "original_price_micros"}) {
            details.put(column, 0);
        }
        // Written straight through the open helper, with values given only for sku and the four
        // numeric columns.
        db.getOpenHelper().getWritableDatabase().insert("SkuDetails", SQLiteDatabase.CONFLICT_ABORT, details);
        assertEquals(2, rows(db));
        db.clearAllTables();
        assertEquals(0, rows(db));
    }

    @Test
    public void openingValidatesTheTablesItFinds() {
        BillingDatabase db = open();
        // Room opens its file lazily; asking for the writable database creates the tables before
        // the file is closed and altered.
        db.getOpenHelper().getWritableDatabase();
        db.close();
        forgetIdentity(null);
        db = open();
        // Unchanged tables pass the check, so the reopened database answers and simply finds no
        // row.
        assertNull(db.getPurchaseDao().getPurchase("pro"));
        db.close();

        forgetIdentity("ALTER TABLE Purchase ADD COLUMN extra TEXT");
        try {
            open().getOpenHelper().getWritableDatabase();
            fail("a changed Purchase table must not open");
        } catch (IllegalStateException e) {
            // Room's IllegalStateException names the table together with the entity class that
            // expects it.
            assertTrue(e.getMessage(), e.getMessage().contains("Purchase(com.quareto.android_module_billing.model.PurchaseModel)"));
        }
    }

    @Test
    public void hasPurchaseOnlyWithARowForThePremiumProduct() {
        BusinessCardApplication app = (BusinessCardApplication) context;
        // With no Purchase row the answer is false, and a row for another sku still leaves it
        // false.
        assertFalse(app.hasPurchase());
        BillingDatabase db = open();
        db.getPurchaseDao().insert(purchase("other", "GPA.1"));
        assertFalse(app.hasPurchase());
        db.getPurchaseDao().insert(purchase(BillingSource.PREMIUM_SKU, "GPA.2"));
        assertTrue(app.hasPurchase());
    }
}
