/*
 * Mirrors eleven colour ids from R under the names the code uses. Each constant holds the same int
 * as its R field, so either works in a colour lookup. Renaming or removing a colour resource stops
 * its line here from compiling until the alias is changed too.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * Colour resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int accent = R.color.accent;
    public static final int black = R.color.black;
    public static final int color_text = R.color.color_text;
    public static final int hint_text = R.color.hint_text;
    public static final int primary = R.color.primary;
    public static final int primary_text = R.color.primary_text;
    public static final int secondary = R.color.secondary;
    public static final int secondary_text = R.color.secondary_text;
    public static final int textNormal = R.color.textNormal;
    public static final int textSelected = R.color.textSelected;
    public static final int white = R.color.white;
}
