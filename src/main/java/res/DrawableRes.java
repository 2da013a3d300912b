/*
 * Mirrors drawable ids from R, some renamed: camelCase names on the left stand for snake_case
 * resource files, so firstOptionNormal is R.drawable.first_option_normal.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * Drawable resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class DrawableRes {
    private DrawableRes() {
    }

    /**
     * The first, second and third option drawables come as Normal and Selected pairs; each pair
     * points at two separate resources, so restyling one state leaves the other as it is.
     */
    public static final int firstOptionNormal = R.drawable.first_option_normal;
    public static final int firstOptionSelected = R.drawable.first_option_selected;
    public static final int ic_locked = R.drawable.ic_locked;
    public static final int ic_unlocked = R.drawable.ic_unlocked;
    public static final int image_error = R.drawable.image_error;
    public static final int image_placeholder = R.drawable.image_placeholder;
    public static final int loadError = R.drawable.load_error;
    public static final int loadingAnimation = R.drawable.loading_animation;
    public static final int no_background = R.drawable.no_background;
    public static final int secondOptionNormal = R.drawable.second_option_normal;
    public static final int secondOptionSelected = R.drawable.second_option_selected;
    public static final int thirdOptionNormal = R.drawable.third_option_normal;
    public static final int thirdOptionSelected = R.drawable.third_option_selected;
}
