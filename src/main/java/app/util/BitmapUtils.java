/*
 * Static helpers that decode drawables near a wanted size and compute ratio-keeping fit sizes;
 * loadScaledBitmap uses getFitSize when asked to keep the ratio.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap sizing helpers: decoding a drawable at a wanted size, and fitting a ratio into a box.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes the drawable resource, sampled down to about width x height, and scales it to that
     * size; with keepRatio it keeps the image's ratio and fits inside the size instead. Returns
     * null when the resource can't be decoded (resId 0 included).
     */
    public static Bitmap loadScaledBitmap(Context context, int resId, int width, int height, boolean keepRatio) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the image size without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the target in both directions.
        // For example, a 1200 x 800 image for 150 x 150 stops at 4 (300 x 200), because 8 would
        // give 150 x 100, which is below 150 in height.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            return null;
        }
        // Without keepRatio, the bitmap is stretched to exactly width x height.
        int[] size = keepRatio ? getFitSize(bitmap.getWidth(), bitmap.getHeight(), width, height) : new int[]{width, height};
        return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
    }

    /**
     * The largest {width, height} of the ratio widthRatio:heightRatio that fits in maxWidth x
     * maxHeight; "7:4" in 700 x 700 gives {700, 400}, "4:7" gives {400, 700}.
     */
    public static int[] getFitSize(int widthRatio, int heightRatio, int maxWidth, int maxHeight) {
        // Compares the box's shape with the ratio by cross-multiplying in long, which avoids both
        // division and int overflow; true means the width is the limiting side.
        if ((long) maxWidth * heightRatio <= (long) maxHeight * widthRatio) {
            // For example, 16:9 in 800 x 800: 800 * 9 = 7200 is at most 800 * 16 = 12800, which
            // gives {800, 450}.
            return new int[]{maxWidth, Math.round((float) maxWidth * heightRatio / widthRatio)};
        }
        // For example, 16:9 in 1000 x 500: 9000 is more than 8000, so the height limits, and the
        // result is {round(500 * 16 / 9), 500} = {889, 500}.
        return new int[]{Math.round((float) maxHeight * widthRatio / heightRatio), maxHeight};
    }
}
