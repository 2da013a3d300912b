/*
 * Measures an image view so that its height always follows the width it is offered.
 */
package com.dorvinia.businesscardmaker.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as high as it is wide, for the grid cells of the background pickers.
 */
public class CustomSquareImageView extends AppCompatImageView {
    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reusing the width spec for the height makes the view square; for example, 200 px of
        // width yields 200 px of height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
