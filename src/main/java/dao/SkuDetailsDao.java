package dao;

import androidx.room.Dao;

/**
 * The SkuDetails table of the billing store. Nothing here reads or writes product details.
 */
@Dao
public interface SkuDetailsDao {
}
