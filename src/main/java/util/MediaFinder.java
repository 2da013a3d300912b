package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import reporting.ErrorReporter;
import v0.DeleteListener;

/**
 * Finds and deletes the app's images in the public Pictures folder. Shell until the saved
 * designs issue (9).
 */
public final class MediaFinder {
    private MediaFinder() {
    }

    public enum SortOrder {
        DATE_DESC
    }

    public enum MediaType {
        IMAGE
    }

    public static List<Uri> findImages(Context context, String folder, String[] extensions, SortOrder order,
                                       ErrorReporter logger) {
        return new ArrayList<>();
    }

    public static void deleteMedia(Context context, Uri uri, DeleteListener listener, ErrorReporter logger) {
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, ErrorReporter logger) {
    }
}
