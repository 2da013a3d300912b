package android.support.media;

import java.io.IOException;

/**
 * Stand-in for the support library's ExifInterface (com.android.support:exifinterface, not served
 * by Maven Central), through which subsampling-scale-image-view 3.10 reads the orientation of a
 * file Uri: it is the AndroidX ExifInterface under the old name.
 */
public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
    /**
     * Only the file-name constructor exists here; the support library class can also read from a
     * stream.
     */
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
