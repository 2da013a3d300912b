package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quareto.android_module_billing.model.PurchaseModel;

/**
 * The Purchase table of the billing store.
 */
@Dao
public interface PurchaseDao {
    /** Stores the purchase, replacing the row of the same sku. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PurchaseModel purchase);

    /** The purchase of the product, or null when there is none. */
    @Query("SELECT * FROM Purchase WHERE sku = :sku")
    PurchaseModel getPurchase(String sku);
}
