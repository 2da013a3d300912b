/*
 * findImages lists Pictures/folder, keeps regular files whose extension is wanted, optionally
 * sorts them newest first and returns them as file Uris. deleteMedia turns such a Uri back into a
 * File and reports the outcome through the listener. No state is kept between calls.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reporting.ErrorReporter;
import res.StringIds;
import v0.DeleteListener;

/**
 * Finds and deletes the app's images in a folder of the public Pictures directory. The files
 * themselves are the source: the images are handed out as file Uris and deleted as files.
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

    /**
     * The files of Pictures/folder whose extension is one of extensions (compared as given), newest
     * first for DATE_DESC. A missing or unreadable folder gives an empty list.
     */
    public static List<Uri> findImages(Context context, String folder, String[] extensions, SortOrder order,
                                       ErrorReporter logger) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        List<String> wanted = Arrays.asList(extensions);
        List<File> files = new ArrayList<>();
        File[] listed = dir.listFiles();
        if (listed != null) {
            for (File file : listed) {
                String name = file.getName();
                // The extension is the text after the last dot, so "card.png" gives "png". A name
                // without a dot is compared whole, since lastIndexOf gives -1 and substring then
                // starts at 0.
                if (file.isFile() && wanted.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    files.add(file);
                }
            }
        }
        if (order == SortOrder.DATE_DESC) {
            // Any other order leaves the files as listFiles returned them, in no guaranteed order.
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    /**
     * Deletes the file behind uri at once, so nothing is left waiting for the user's consent.
     */
    public static void deleteMedia(Context context, Uri uri, DeleteListener listener, ErrorReporter logger) {
        // String.valueOf turns a missing path into the name "null", which is not a file, so such a
        // Uri ends in the not-found branch.
        File file = new File(String.valueOf(uri.getPath()));
        // Folders count as not found, and every call ends in exactly one listener callback.
        if (!file.isFile()) {
            listener.onDeleteFailed(context.getString(StringIds.fileNotFound) + " " + file.getName());
        } else if (file.delete()) {
            listener.onItemDeleted();
        } else {
            listener.onDeleteFailed(context.getString(StringIds.deleteFailed) + " " + file.getName());
        }
    }

    /**
     * deleteMedia never waits for the user's consent, so no result has anything to complete.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, ErrorReporter logger) {
    }
}
