package billing;

import android.content.Context;

/**
 * Stand-in for the billing SDK's purchase source. Shell until issue 10: no purchase.
 */
public class BillingSource {
    public BillingSource(Context context) {
    }

    public boolean hasPurchase() {
        return false;
    }
}
