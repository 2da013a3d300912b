package template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Draws a stored template into a bitmap. Shell until the templates issue (7).
 */
public class TemplateBitmapBuilder {
    public TemplateBitmapBuilder(Context context, int width, int height, int baseWidth, float baseHeight,
                                 AsyncTask task, boolean drawTexts, int density) {
    }

    public Bitmap createBitmap(int templateId) {
        return null;
    }
}
