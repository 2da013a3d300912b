package app.log;

import android.graphics.drawable.GradientDrawable;

/**
 * Hosting activities implement this, and fragments cast their activity to it.
 */
public interface BackgroundSelectListener {
    public void onBackgroundSelected(String _path, String _type, String _iscolor, GradientDrawable.Orientation orientation, int[] colors,
                                     String fontName, int fontStyle, String xmlDrawable, boolean isPremium);
}
