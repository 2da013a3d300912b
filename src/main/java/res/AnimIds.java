/*
 * Copies four animation ids from R into constants under the names the rest of the code uses; the
 * private constructor leaves only static access.
 */
package res;

import com.dorvinia.businesscardmaker.R;

/**
 * Animation resources. The names the code uses, aliasing the R that aapt makes.
 */
public final class AnimIds {
    private AnimIds() {
    }

    public static final int blink = R.anim.blink;
    public static final int pop = R.anim.pop;
    public static final int pop_out = R.anim.pop_out;
    public static final int slide_out = R.anim.slide_out;
}
