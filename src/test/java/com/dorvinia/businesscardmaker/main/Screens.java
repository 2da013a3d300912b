/*
 * Renders a laid-out view into an ARGB_8888 bitmap, just as the native graphics mode draws it, and
 * can save that bitmap as a PNG for screenshots.
 */
package com.dorvinia.businesscardmaker.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshots for the tests: a view drawn as the screen shows it (under GraphicsMode NATIVE).
 */
final class Screens {
    private Screens() {
    }

    /**
     * Draws view into a bitmap and, given a file name, writes it under target/screenshots.
     */
    static Bitmap draw(View view, String fileName) throws Exception {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A null name only returns the bitmap and writes nothing.
        if (fileName != null) {
            // The relative path resolves against the test process's working directory.
            File out = new File("target/screenshots/" + fileName);
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
        return bitmap;
    }
}
