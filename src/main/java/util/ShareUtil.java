package util;

import android.app.Activity;
import android.net.Uri;

import reporting.ErrorReporter;

/**
 * Shares a saved image. Shell until the saved designs issue (9).
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static void shareMedia(Activity activity, Uri uri, String title, String message, boolean hasPurchase,
                                  MediaFinder.MediaType type, ErrorReporter logger) {
    }
}
