/*
 * Builds one ACTION_SEND intent for an image Uri and opens the chooser. A file Uri is swapped for
 * a content Uri from the app's FileProvider, and the message is added only for users without a
 * purchase. A file that cannot be mapped is logged, not thrown.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import reporting.ErrorReporter;

/**
 * Shares a saved image with another app through the system chooser.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    /**
     * Sends the image (IMAGE is the only media type) with the message, which is left out for users
     * with a purchase. A file Uri is handed on through the app's FileProvider, as other apps may not
     * open file Uris.
     */
    public static void shareMedia(Activity activity, Uri uri, String title, String message, boolean hasPurchase,
                                  MediaFinder.MediaType type, ErrorReporter logger) {
        try {
            Uri stream = uri;
            if ("file".equals(uri.getScheme())) {
                // The authority is the package name plus ".fileprovider", which must match the
                // provider declared in the manifest, or getUriForFile throws.
                stream = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(uri.getPath()));
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, stream);
            if (!hasPurchase) {
                send.putExtra(Intent.EXTRA_TEXT, message);
            }
            // The receiving app gets read access to the content Uri only through this flag.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, title));
        } catch (IllegalArgumentException e) {
            // FileProvider serves only the shared Pictures directory.
            logger.log(e, "shareMedia");
        }
    }
}
