package app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap sizing helpers. Shell until the editor issue (4).
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap loadScaledBitmap(Context context, int resId, int width, int height, boolean keepRatio) {
        return null;
    }

    public static int[] getFitSize(int widthRatio, int heightRatio, int maxWidth, int maxHeight) {
        return new int[]{maxWidth, maxHeight};
    }
}
