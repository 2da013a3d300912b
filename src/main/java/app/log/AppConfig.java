/*
 * Holds process-wide static state shared by the card screens: the screen size and ratio used for
 * layout, the drawable name lists the pickers show, and a typeface cache. cardSize turns a ratio
 * into a card size on that screen. Every typeface getter goes through one synchronized cache keyed
 * by asset path, so each font file is loaded once. The cache is emptied by releaseTypefaces or
 * releaseResources.
 */
package app.log;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings: the screen and card ratio the templates are laid out for, the raw background
 * and sticker drawable names of the pickers, and the typefaces loaded from the font assets.
 */
public class AppConfig {
    /**
     * Screen size the stored template positions are scaled to (set by DatabaseHandler).
     */
    public static int screenWidth;
    /**
     * Zero until assigned; cardSize treats a width or height that is not positive as unset.
     */
    public static int screenHeight;
    /**
     * Ratio of the template being imported, such as 7 and 4 for "7:4".
     */
    public static int ratioWidth;
    public static int ratioHeight;

    /**
     * Raw resources read through JniUtils.decryptResourceJNI by the background and texture pickers.
     */
    public static String[] backgrounds = names("background_", 14);

    /**
     * Holds the names sticker_1 through sticker_14, built once when the class loads.
     */
    private static final String[] STICKERS = names("sticker_", 14);

    /**
     * Drawable names of the sticker categories that CategoryFragment shows.
     */
    public static String[] alphabetsColoredPaths = STICKERS;
    /**
     * Every category field points to the one STICKERS array, so changing an element through any of
     * them changes all categories.
     */
    public static String[] alphabetsWhitePaths = STICKERS;
    public static String[] animalsPaths = STICKERS;
    public static String[] butterPaths = STICKERS;
    public static String[] camPaths = STICKERS;
    public static String[] carsPaths = STICKERS;
    public static String[] cirPaths = STICKERS;
    public static String[] corpPaths = STICKERS;
    public static String[] emailPaths = STICKERS;
    public static String[] festiPaths = STICKERS;
    public static String[] flowerPaths = STICKERS;
    public static String[] hallowPaths = STICKERS;
    public static String[] heartPaths = STICKERS;
    public static String[] holiPaths = STICKERS;
    public static String[] lefPaths = STICKERS;
    public static String[] locationPaths = STICKERS;
    public static String[] musicPaths = STICKERS;
    public static String[] ngoPaths = STICKERS;
    public static String[] partyPaths = STICKERS;
    public static String[] phonePaths = STICKERS;
    public static String[] proPaths = STICKERS;
    public static String[] restPaths = STICKERS;
    public static String[] shapePaths = STICKERS;
    public static String[] socialPaths = STICKERS;
    public static String[] sportPaths = STICKERS;
    public static String[] squrePaths = STICKERS;
    public static String[] starPaths = STICKERS;
    public static String[] tattooPaths = STICKERS;
    public static String[] textPaths = STICKERS;
    public static String[] toysPaths = STICKERS;
    public static String[] vidPaths = STICKERS;
    public static String[] websitePaths = STICKERS;

    private static final String REGULAR = "fonts/DejaVuSans.ttf";
    private static final String BOLD = "fonts/DejaVuSans-Bold.ttf";
    private static final String LIGHT = "fonts/DejaVuSans-ExtraLight.ttf";
    private static final String SERIF = "fonts/DejaVuSerif.ttf";
    /**
     * Keyed by asset path; load and releaseTypefaces access it under the class lock.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * The size of a card of the given ratio fitted to the screen the stored positions are laid out
     * on (screenWidth x screenHeight; before DatabaseHandler sets them in this process, the same
     * figures it takes from the display).
     */
    public static float[] cardSize(Context context, float ratioWidth, float ratioHeight) {
        // Uses the stored screen size only when both values are positive; otherwise it takes the
        // display size, minus 105 dp of height.
        int width = screenWidth, height = screenHeight;
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels - DensityUtil.dpToPx(context, 105.0F);
        }
        // The width is the smaller of the screen width and the width that the full height allows.
        // For example, 1080 x 1800 at 7:4 gives min(1080, 3150) = 1080 and a height of about
        // 617.1. At 4:7 it gives min(1080, 1028.6) = 1028.6 and a height of 1800.
        float cardWidth = Math.min(width, height * ratioWidth / ratioHeight);
        return new float[]{cardWidth, cardWidth * ratioHeight / ratioWidth};
    }

    private static String[] names(String prefix, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Numbering starts at 1: names("sticker_", 3) gives sticker_1, sticker_2 and
            // sticker_3.
            names[i] = prefix + (i + 1);
        }
        return names;
    }

    private static synchronized Typeface load(Context context, String asset) {
        Typeface typeface = typefaces.get(asset);
        if (typeface == null) {
            // On a miss, the font is read from the app's assets once and kept for later calls.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
            typefaces.put(asset, typeface);
        }
        return typeface;
    }

    /**
     * The getters differ only in which of the four assets they return; names that map to the same
     * asset share one cached Typeface.
     */
    public static Typeface getTypeface(Context context) {
        return load(context, REGULAR);
    }

    public static Typeface getTextTypeface(Context context) {
        return load(context, REGULAR);
    }

    public static Typeface getBodyTypeface(Context context) {
        return load(context, REGULAR);
    }

    public static Typeface regularTypeface(Context context) {
        return load(context, REGULAR);
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return load(context, REGULAR);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return load(context, SERIF);
    }

    public static Typeface lightTypeface(Context context) {
        return load(context, LIGHT);
    }

    public static Typeface getBoldTypeface(Context context) {
        return load(context, BOLD);
    }

    public static Typeface boldTypeface(Context context) {
        return load(context, BOLD);
    }

    public static Typeface getHeadingTypeface(Context context) {
        return load(context, BOLD);
    }

    public static Typeface getTitleTypeface(Context context) {
        return load(context, BOLD);
    }

    public static Typeface getAccentTypeface(Context context) {
        return load(context, SERIF);
    }

    /**
     * After this, the next getter call reloads the font from assets.
     */
    public static synchronized void releaseTypefaces() {
        typefaces.clear();
    }

    /**
     * Drops what the screens loaded: the typefaces and the cached bitmaps.
     */
    public static void releaseResources() {
        releaseTypefaces();
        // Also empties the shared BitmapCache.
        BitmapCache.getInstance().clear();
    }

    public static void releaseMemory() {
        // Does exactly what releaseResources does.
        releaseResources();
    }

    public static void clearCache() {
        // Clears only the bitmaps and keeps the loaded typefaces.
        BitmapCache.getInstance().clear();
    }
}
