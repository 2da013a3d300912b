/*
 * createBitmap loads the card row and sizes the bitmap from the card's ratio and the requested
 * bounds. It paints the background in bitmap pixels, then scales the canvas so stored editor
 * coordinates can be used as they are. Stickers and, when drawTexts is set, texts are merged into
 * one list and drawn in stored order. drawText handles the texts, and decode reads image files for
 * the background and stickers. The only state is the settings fixed by the constructor, so one
 * instance can draw several templates in turn.
 */
package template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.log.AppConfig;
import app.sticker.StickerView;
import app.sticker.text.StyleConfig;
import app.sticker.text.TextStickerView;
import component.ComponentInfo;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import model.CardItem;
import util.DensityUtil;

/**
 * Draws a stored template into a bitmap: its background, its sticker components and its texts,
 * each placed and sized as stored. The rows hold editor coordinates, where the card is fitted to
 * the screen (AppConfig.screenWidth x screenHeight), so everything is scaled from that card to the
 * bitmap. A missing image file or template row throws; the caller shows its error drawable.
 */
public class TemplateBitmapBuilder {
    private final Context context;
    private final int width, height;
    private final AsyncTask task;
    private final boolean drawTexts;
    private final int density;

    /**
     * @param width,height  the largest bitmap wanted; the card is fitted into it
     * @param baseWidth,baseHeight the card's size as the caller shows it (the drawing is sized by
     *                      width and height)
     * @param task          drawing stops (null is returned) once this task is cancelled
     * @param drawTexts     whether the texts are drawn
     * @param density       the density the bitmap is marked with
     */
    public TemplateBitmapBuilder(Context context, int width, int height, int baseWidth, float baseHeight,
                                 AsyncTask task, boolean drawTexts, int density) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.task = task;
        this.drawTexts = drawTexts;
        this.density = density;
    }

    /**
     * Returns the drawn template, or null when the task is cancelled between items; an unreadable
     * ratio, an unknown colour or an undecodable image throws instead.
     */
    public Bitmap createBitmap(int templateId) {
        DatabaseHandler db = DatabaseHandler.getInstance(context);
        CardItem card = db.getTemplate(templateId);
        String[] ratio = card.getRatio().split(":");
        // "16:9" splits into 16 and 9; only the first two parts are read, and a value without a
        // colon throws ArrayIndexOutOfBoundsException.
        float ratioW = Float.parseFloat(ratio[0]), ratioH = Float.parseFloat(ratio[1]);

        float[] cardSize = AppConfig.cardSize(context, ratioW, ratioH);
        float cardW = cardSize[0], cardH = cardSize[1];
        // The smaller factor keeps the whole card inside the bounds. With a 300 x 200 card and 600
        // x 600 requested, the factors are 2 and 3, so scale is 2 and the bitmap becomes 600 x
        // 400.
        float scale = Math.min(width / cardW, height / cardH);

        // Rounding could give 0 for a tiny card or tiny bounds, and a zero size is rejected by
        // createBitmap, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(cardW * scale)),
                Math.max(1, Math.round(cardH * scale)), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(density);
        Canvas canvas = new Canvas(bitmap);
        if ("Color".equals(card.getProfileType())) {
            canvas.drawColor(Color.parseColor("#" + card.getTempColor()));
        } else {
            Bitmap background = decode(card.getTempPath());
            // The background is stretched over the whole bitmap in bitmap pixels, which is why it
            // comes before canvas.scale; drawn after it, the background would be scaled twice.
            canvas.drawBitmap(background, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        canvas.scale(scale, scale);

        // Components and texts are drawn in their one stored order (ORDER_), the first lowest, as
        // PosterActivity lays them out.
        ArrayList<Object> items = new ArrayList<Object>(db.getComponentsByType(templateId, "STICKER"));
        if (drawTexts) {
            items.addAll(db.getTextsByTemplate(templateId));
        }
        // List.sort is stable, so a sticker and a text with the same order keep the stickers-first
        // order they were added in.
        items.sort((a, b) -> Integer.compare(order(a), order(b)));
        // The stored frames include the margin that the sticker views keep around their content.
        int margin = DensityUtil.dpToPx(context, StickerView.MARGIN_DP);
        for (Object item : items) {
            // Returning null drops the partly drawn bitmap, so the caller must treat null as
            // cancelled.
            if (task != null && task.isCancelled()) return null;
            if (item instanceof StyleConfig) {
                drawText(canvas, (StyleConfig) item, margin);
                continue;
            }
            ComponentInfo component = (ComponentInfo) item;
            // Stored frames include the margin on every side, so the drawn box is inset by it: a
            // 100-wide frame at x 20 with a margin of 10 draws from 30 to 110.
            RectF box = new RectF(component.getPosX() + margin, component.getPosY() + margin,
                    component.getPosX() + component.getWidth() - margin,
                    component.getPosY() + component.getHeight() - margin);
            canvas.save();
            canvas.rotate(component.getRotation(), box.centerX(), box.centerY());
            String path = component.getStkrPath();
            if (path != null && !path.isEmpty()) {
                canvas.drawBitmap(decode(path), null, box, new Paint(Paint.FILTER_BITMAP_FLAG));
            } else {
                // getIdentifier returns 0 when no drawable has that name, and getDrawable then
                // throws Resources.NotFoundException.
                int resId = context.getResources().getIdentifier(component.getResId(), "drawable",
                        context.getPackageName());
                Drawable drawable = context.getResources().getDrawable(resId, null);
                drawable.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right),
                        Math.round(box.bottom));
                drawable.draw(canvas);
            }
            canvas.restore();
        }
        return bitmap;
    }

    private static int order(Object item) {
        return item instanceof StyleConfig ? ((StyleConfig) item).getOrder() : ((ComponentInfo) item).getOrder();
    }

    /**
     * One text in one line, centred in its frame's content box and sized as TextStickerView sizes
     * it.
     */
    private void drawText(Canvas canvas, StyleConfig text, int margin) {
        String content = text.getText() == null ? "" : text.getText();
        // The content box is the stored frame less the margin on both sides. An empty text, or a
        // frame no larger than twice the margin, draws nothing.
        float boxW = text.getWidth() - 2 * margin, boxH = text.getHeight() - 2 * margin;
        if (content.isEmpty() || boxW <= 0 || boxH <= 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(text.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        String font = text.getFontName();
        paint.setTypeface(font == null || font.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(context.getAssets(), font));
        paint.setTextSize(TextStickerView.fittedTextSize(paint, content, boxW, boxH));

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float centerX = text.getPosX() + margin + boxW / 2, centerY = text.getPosY() + margin + boxH / 2;
        canvas.save();
        canvas.rotate(text.getRotation(), centerX, centerY);
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically: ascent -40 and descent 10 put the baseline 15 below centreY.
        canvas.drawText(content, centerX, centerY - (metrics.descent + metrics.ascent) / 2, paint);
        canvas.restore();
    }

    private static Bitmap decode(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new IllegalStateException("No image at " + path);
        return bitmap;
    }
}
