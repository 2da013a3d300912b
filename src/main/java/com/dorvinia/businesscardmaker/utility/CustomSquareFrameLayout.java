/*
 * Lays out a frame whose height always follows the width it is offered.
 */
package com.dorvinia.businesscardmaker.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame as high as it is wide, for the grid cells of the background pickers.
 */
public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reusing the width spec as the height spec gives both sides the same constraint, so 180
        // px offered wide becomes 180 px high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
