package billing;

import android.content.Context;

import androidx.room.Room;

import com.quareto.android_module_billing.BillingDatabase;

/**
 * Stand-in for the billing SDK's purchase source: no store here. It answers from the billing
 * store (BillingDatabase): the user has premium only when a Purchase row for PREMIUM_SKU exists.
 * Nothing in the app writes one (purchases end in the callback's error), so it answers unpaid
 * unless a test has written that row.
 */
public class BillingSource {
    public static final String DATABASE_NAME = "billing.db";
    public static final String PREMIUM_SKU = "premium";

    private final BillingDatabase database;

    public BillingSource(Context context) {
        // The screens ask on the main thread, as the SDK lets them.
        database = Room.databaseBuilder(context, BillingDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public boolean hasPurchase() {
        return database.getPurchaseDao().getPurchase(PREMIUM_SKU) != null;
    }
}
