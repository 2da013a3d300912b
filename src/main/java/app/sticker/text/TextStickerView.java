/*
 * Renders a StyleConfig as one line of text over a background inside the sticker frame.
 * applyTextInfo copies the config into the two child views and requests a layout. onMeasure then
 * sizes the text with fittedTextSize, from the measured frame minus the margins, so resizing the
 * frame rescales the text.
 */
package app.sticker.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.CrashLogger;
import app.sticker.StickerView;
import app.util.BitmapUtils;

/**
 * A text on the card, drawn as its StyleConfig (a TEXT_INFO row) says: child 1 shows the text's
 * background (colour bgColor or drawable bgDrawable, at bgAlpha), child 2 is the text view (text
 * in colour textColor at textAlpha, font asset fontName), sized to fill the frame's content box.
 */
public class TextStickerView extends StickerView {
    private final StyleConfig textInfo;
    private final ImageView backgroundView;
    private final TextView textView;

    public TextStickerView(Context context, StyleConfig textInfo) {
        super(context);
        this.textInfo = textInfo;
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundView, contentParams());
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // One ellipsized line with no font padding, so the font size alone sets the text's height.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setPadding(0, 0, 0, 0);
        // Added after the background so the text draws on top; both views share the margin-inset
        // box.
        addView(textView, contentParams());
        addHandle();
        applyTextInfo();
    }

    public StyleConfig getTextInfo() {
        return textInfo;
    }

    /**
     * Shows the current values of getTextInfo(); call it after changing them.
     */
    public void applyTextInfo() {
        textView.setText(textInfo.getText());
        textView.setTextColor(textInfo.getTextColor());
        // textAlpha is a percentage and bgAlpha below is on a 0 to 255 scale: textAlpha 50 gives
        // 0.5, and bgAlpha 128 gives about 0.5.
        textView.setAlpha(textInfo.getTextAlpha() / 100f);
        Typeface typeface = Typeface.DEFAULT;
        if (textInfo.getFontName() != null && !textInfo.getFontName().isEmpty()) {
            try {
                // If the font asset fails to load, the error is logged and the default typeface is
                // used instead.
                typeface = Typeface.createFromAsset(getContext().getAssets(), textInfo.getFontName());
            } catch (RuntimeException e) {
                new CrashLogger().log(e, "Exception");
            }
        }
        textView.setTypeface(typeface);
        backgroundView.setAlpha(textInfo.getBgAlpha() / 255f);
        // A non-zero bgColor takes precedence and clears any drawable. Otherwise the drawable
        // named by bgDrawable is shown, and "0" means no drawable.
        if (textInfo.getBgColor() != 0) {
            backgroundView.setImageBitmap(null);
            backgroundView.setBackgroundColor(textInfo.getBgColor());
        } else {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            // The drawable is decoded at 150 x 150 and stretched by FIT_XY; a name that is not a
            // drawable resolves to 0, and loadScaledBitmap then returns null.
            backgroundView.setImageBitmap("0".equals(textInfo.getBgDrawable()) ? null
                    : BitmapUtils.loadScaledBitmap(getContext(), getResources().getIdentifier(
                    textInfo.getBgDrawable(), "drawable", getContext().getPackageName()), 150, 150, false));
        }
        // A new text or typeface changes the fitted size, which onMeasure recomputes during the
        // next layout.
        requestLayout();
    }

    /**
     * The size text is shown at in a content box: most of the box's height (0.8), and less when
     * that is wider than 0.95 of the box. The thumbnails (TemplateBitmapBuilder) size texts so too.
     */
    public static float fittedTextSize(Paint paint, String text, float boxWidth, float boxHeight) {
        // For example, a 200 x 50 box starts at 40 px; if the text measures 250 px at that size,
        // which is over 190, the size becomes 40 * 190 / 250 = 30.4 px. The paint is left set to
        // 40 px.
        float size = boxHeight * 0.8f;
        paint.setTextSize(size);
        float width = paint.measureText(text);
        return width > boxWidth * 0.95f ? size * boxWidth * 0.95f / width : size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content box is the measured size minus the margin on both sides; if that box is not
        // positive, the previous text size is kept.
        int boxWidth = MeasureSpec.getSize(widthMeasureSpec) - 2 * margin;
        int boxHeight = MeasureSpec.getSize(heightMeasureSpec) - 2 * margin;
        if (boxWidth > 0 && boxHeight > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize(textView.getPaint(),
                    textView.getText().toString(), boxWidth, boxHeight));
        }
        // The text size is set before super.onMeasure, so the children are measured with the new
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
