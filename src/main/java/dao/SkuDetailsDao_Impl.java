/*
 * Implements SkuDetailsDao, which declares no methods, so the class holds no state and offers only
 * an empty converter list.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of SkuDetailsDao, which declares no queries.
 */
public final class SkuDetailsDao_Impl implements SkuDetailsDao {
    public SkuDetailsDao_Impl(RoomDatabase database) {
    }

    /** SkuDetailsDao needs no type converters. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
