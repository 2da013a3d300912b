/*
 * Mirrors two style ids from R, keeping each resource's own name, for the code to refer to.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * Style resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int DialogAnimationStyle = R.style.DialogAnimationStyle;
    public static final int exitDialogTheme = R.style.exitDialogTheme;
}
