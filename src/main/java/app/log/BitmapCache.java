/*
 * Holds one eagerly created, process-wide LRU cache of bitmaps keyed by string id, reached through
 * getInstance. Once the summed kilobyte sizes exceed the budget, the least recently used entries
 * are evicted.
 */
package app.log;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();
    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // Max VM memory in kilobytes.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/10th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 10;

        // For example, a 256 MB heap gives 262144 KB and a budget of 26214 KB.
        cache = new LruCache<String, Bitmap>(cacheSize) {


            // Counts in kilobytes to match the budget's unit; a 512 by 512 ARGB_8888 bitmap is
            // 1048576 bytes, so it counts as 1024.
            protected int bitmapSize(String key , Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }
        };
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }

    public void clear() {
        cache.evictAll();
    }

    public Bitmap get(String id) {
        return cache.get(id);
    }
}
