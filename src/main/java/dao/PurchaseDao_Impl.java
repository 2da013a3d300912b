package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Shell until the premium issue (10).
 */
public final class PurchaseDao_Impl implements PurchaseDao {
    public PurchaseDao_Impl(RoomDatabase database) {
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
