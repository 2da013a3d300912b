/*
 * Image view that draws a dashed guide grid over its content: lines at the quarter, half and
 * three-quarter points in both directions. Each line is drawn white and then again in black 2 px
 * further right or down. setHighlight turns the black center lines red for a single draw, because
 * onDraw clears each flag as it uses it.
 */
package com.dorvinia.businesscardmaker.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import util.DensityUtil;

public class GuidelineImageView extends androidx.appcompat.widget.AppCompatImageView {

    private Context context;
    private Paint paint;
    /**
     * Read and reset by onDraw, so a highlight lasts one frame unless it is set again.
     */
    boolean highlightVertical = false, highlightHorizontal = false;

    public GuidelineImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * Draws a line on the canvas with the given paint.
     */
    private void drawLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {

        // A new Path on each call keeps segments from piling up across lines.
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);

        canvas.drawPath(path, paint);
    }

    private void initPaint(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        // The stroke is 2 dp; the dash pattern is 3 dp drawn and 3 dp skipped, with a phase of 1.
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 2.0f));

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{
                DensityUtil.dpToPx(context, 3.0f), DensityUtil.dpToPx(context, 3.0f)}, 1);

        paint.setPathEffect(dashPathEffect);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Highlights the vertical and/or horizontal center guideline on the next draw.
     *
     * @param vertical,   highlight the vertical center line
     * @param horizontal, highlight the horizontal center line
     */
    public void setHighlight(boolean vertical, boolean horizontal) {
        highlightVertical = vertical;
        highlightHorizontal = horizontal;

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // E.g. width 400 puts vertical lines at x = 100, 200 and 300, and their black copies at
        // 102, 202 and 302.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(Color.WHITE);
        drawLine(canvas, width / 4, 0, width / 4, height, paint);
        drawLine(canvas, width / 2, 0, width / 2, height, paint);

        drawLine(canvas, width * 3 / 4, 0, width * 3 / 4, height, paint);

        drawLine(canvas, 0, height / 4, width, height / 4, paint);
        drawLine(canvas, 0, height / 2, width, height / 2, paint);
        drawLine(canvas, 0, height * 3/ 4, width, height * 3 / 4, paint);

        // Second pass, shifted by 2 pixels, so each guide shows as a white and black pair on any
        // background.
        paint.setColor(Color.BLACK);
        drawLine(canvas, (width / 4) + 2, 0, (width / 4) + 2, height, paint);
        // Red applies only to the vertical center line; the color goes back to black before the
        // next line.
        if (highlightVertical) {
            paint.setColor(Color.RED);
            highlightVertical = false;
        }
        drawLine(canvas, (width / 2) + 2, 0, (width / 2) + 2, height, paint);

        paint.setColor(Color.BLACK);
        drawLine(canvas, (width * 3 / 4) + 2, 0, (width * 3 / 4) + 2, height, paint);

        drawLine(canvas, 0, (height / 4) + 2, width, (height / 4) + 2, paint);
        // Red applies only to the horizontal center line, and the flag is cleared the same way.
        if (highlightHorizontal) {
            paint.setColor(Color.RED);
            highlightHorizontal = false;
        }
        drawLine(canvas, 0, (height / 2) + 2, width, (height / 2) + 2, paint);

        paint.setColor(Color.BLACK);
        drawLine(canvas, 0, (height * 3 /4) + 2, width, (height * 3 / 4) + 2, paint);

    }


}
