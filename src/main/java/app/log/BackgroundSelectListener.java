/*
 * Callback that the background and color fragments call with a chosen background's path, type, hex
 * color and premium flag.
 */
package app.log;

import android.graphics.drawable.GradientDrawable;

public interface BackgroundSelectListener {
    public void onBackgroundSelected(String path, String type, String hexColor, GradientDrawable.Orientation orientation, int[] colors,
                                     String fontName, int fontStyle, String xmlDrawable, boolean isPremium);
}
