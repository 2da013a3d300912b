/*
 * Tests the editor tools on a card that PosterActivityTest's helpers create through the home
 * screen. The color, font and text background panels style the selected text.
 * PickColorImageActivity either applies the picked colour to a text or a sticker, or leaves it
 * unchanged on back or off-image drags. The image grid swaps a sticker's picture, and the crop and
 * save path stores the cropped file. Effects are read from StyleConfig or ComponentInfo and from
 * the sticker views' children, where child 1 is the image and child 2 the text view.
 */
package com.dorvinia.businesscardmaker.main;

import static com.dorvinia.businesscardmaker.main.Screens.draw;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.editorFromHome;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.enterText;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.settle;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.businesscardmaker.R;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.sticker.image.ImageStickerView;
import app.sticker.text.StyleConfig;
import app.sticker.text.TextStickerView;
import component.ComponentInfo;
import model.CardItem;
import res.ViewIds;

/**
 * The editor tools, on a card made through MainActivity's create-card dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * Calls the grid's item click listener directly with the child view at that position and an id
     * of 0.
     */
    private static void clickGridItem(PosterActivity editor, int grid, int position) {
        GridView view = editor.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, 0);
    }

    /**
     * The image view's drawable must be a BitmapDrawable; its bitmap is returned as is.
     */
    private static Bitmap shown(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only rows
     * on screen can be used.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fontColourAndBackgroundPanelsStyleTheSelectedText() throws Exception {
        PosterActivity editor = editorFromHome();
        editor.findViewById(R.id.tool_color).performClick();
        settle();
        // No text is selected yet, so the colour click only shows the selectText toast.
        clickGridItem(editor, R.id.color_grid, 3);
        assertEquals(editor.getString(R.string.selectText), ShadowToast.getTextOfLatestToast());

        enterText(editor, "Acme Ltd");
        TextStickerView text = (TextStickerView) editor.getSelectedSticker();
        StyleConfig info = text.getTextInfo();
        TextView shown = (TextView) text.getChildAt(2);
        ImageView background = (ImageView) text.getChildAt(1);
        clickGridItem(editor, R.id.color_grid, 3);
        // Cell 3 maps to entry 3 of the textColors array, and the colour is applied to both the
        // StyleConfig and the TextView.
        assertEquals(Color.parseColor(editor.getResources().getStringArray(R.array.textColors)[3]), info.getTextColor());
        assertEquals(info.getTextColor(), shown.getCurrentTextColor());
        draw(editor.getWindow().getDecorView(), "tool_color.png");

        editor.findViewById(R.id.tool_font).performClick();
        settle();
        RecyclerView fonts = editor.findViewById(R.id.font_list);
        // Row 2 maps to entry 1 of the fonts asset listing, so the list rows are one ahead of that
        // listing.
        row(fonts, 2).performClick();
        settle();
        assertEquals("fonts/" + editor.getAssets().list("fonts")[1], info.getFontName());
        assertTrue(shown.getTypeface() != Typeface.DEFAULT);
        // The chosen row is highlighted with 0xff525151, while the other rows stay transparent.
        assertEquals(0xff525151, ((ColorDrawable) row(fonts, 2).findViewById(ViewIds.font_container).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(fonts, 0).findViewById(ViewIds.font_container).getBackground()).getColor());
        draw(editor.getWindow().getDecorView(), "tool_font.png");

        editor.findViewById(R.id.tool_text_bg).performClick();
        settle();
        RecyclerView backgrounds = editor.findViewById(R.id.text_bg_list);
        assertNull(shown(background));
        // Row 1 selects the background named text_bg_2 and shows its selection mark.
        row(backgrounds, 1).findViewById(ViewIds.item_container).performClick();
        settle();
        assertEquals("text_bg_2", info.getBgDrawable());
        assertNotNull(shown(background));
        assertEquals(View.VISIBLE, row(backgrounds, 1).findViewById(ViewIds.selected_mark).getVisibility());
        for (int i = 0; i < 50; i++) { // Glide loads the rows' images as they are drawn
            Thread.sleep(10);
            draw(editor.getWindow().getDecorView(), null);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        draw(editor.getWindow().getDecorView(), "tool_text_bg.png");
        // None stores "0", clears the image and hides the mark again.
        editor.findViewById(R.id.text_bg_none).performClick();
        settle();
        assertEquals("0", info.getBgDrawable());
        assertNull(shown(background));
        assertEquals(View.INVISIBLE, row(backgrounds, 1).findViewById(ViewIds.selected_mark).getVisibility());
    }

    @Test
    public void pickedColourColoursTheTextAndBackLeavesIt() throws Exception {
        PosterActivity editor = editorFromHome();
        // The card background is set to this colour, which is the colour the picker reads when
        // touched at (3, 3), as the later asserts show.
        editor.setCardBackgroundColor("ff336699");
        enterText(editor, "Acme Ltd");
        StyleConfig info = ((TextStickerView) editor.getSelectedSticker()).getTextInfo();
        editor.findViewById(R.id.tool_pick_color).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals("text", intent.getStringExtra("way"));
        // The starting colour sent to the picker is black, the new text's colour.
        assertEquals(Color.BLACK, intent.getIntExtra("color", 0));
        PickColorImageActivity picker = Robolectric.buildActivity(PickColorImageActivity.class, intent).setup().get();
        settle();
        touch(picker.findViewById(ViewIds.image_display), MotionEvent.ACTION_DOWN, 3, 3);
        draw(picker.getWindow().getDecorView(), "pick_color.png");
        // Done writes the picked colour to the StyleConfig and to the shown TextView.
        picker.findViewById(ViewIds.doneImage).performClick();
        assertEquals(0xff336699, info.getTextColor());
        assertEquals(0xff336699, ((TextView) editor.getSelectedSticker().getChildAt(2)).getCurrentTextColor());

        // The colour is set to red first, so a change made by back would show.
        info.setTextColor(Color.RED);
        picker = Robolectric.buildActivity(PickColorImageActivity.class, intent).setup().get();
        touch(picker.findViewById(ViewIds.image_display), MotionEvent.ACTION_DOWN, 3, 3);
        // Back finishes the picker without applying the picked colour.
        picker.findViewById(ViewIds.back_color).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Color.RED, info.getTextColor());

        // Adds sticker_1 and selects it, so the pick tool now sends way "sticker".
        editor.onSelected("sticker_1", "colored", null);
        editor.findViewById(R.id.tool_pick_color).performClick();
        intent = shadowOf(editor).getNextStartedActivity();
        assertEquals("sticker", intent.getStringExtra("way"));
        picker = Robolectric.buildActivity(PickColorImageActivity.class, intent).setup().get();
        touch(picker.findViewById(ViewIds.image_display), MotionEvent.ACTION_DOWN, 3, 3);
        picker.findViewById(ViewIds.doneImage).performClick();
        ImageStickerView sticker = (ImageStickerView) editor.getSelectedSticker();
        assertEquals(0xff336699, sticker.getComponentInfo().getStcColor());
        // On a sticker the colour is applied as a colour filter on the image child.
        assertNotNull(((ImageView) sticker.getChildAt(1)).getColorFilter());

        // Dragged off the image, the preview shows no colour, and done leaves the sticker's.
        sticker.getComponentInfo().setStcColor(Color.RED);
        picker = Robolectric.buildActivity(PickColorImageActivity.class, intent).setup().get();
        touch(picker.findViewById(ViewIds.image_display), MotionEvent.ACTION_DOWN, 3, 3);
        // The drag moves to x = -5, off the image.
        touch(picker.findViewById(ViewIds.image_display), MotionEvent.ACTION_MOVE, -5, 3);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) picker.findViewById(ViewIds.pipette_display).getBackground()).getColor());
        picker.findViewById(ViewIds.doneImage).performClick();
        assertEquals(Color.RED, sticker.getComponentInfo().getStcColor());
    }

    @Test
    public void stickerTakesAnImageAndIsCroppedAndSavedWithTheCrop() throws Exception {
        PosterActivity editor = editorFromHome();
        editor.onSelected("sticker_1", "colored", null);
        ImageStickerView sticker = (ImageStickerView) editor.getSelectedSticker();
        editor.findViewById(R.id.tool_image).performClick();
        settle();
        // The image grid has 12 entries, and cell 4 selects sticker_5.
        assertEquals(12, ((GridView) editor.findViewById(R.id.image_grid)).getAdapter().getCount());
        draw(editor.getWindow().getDecorView(), "tool_image.png");
        clickGridItem(editor, R.id.image_grid, 4);
        assertEquals("sticker_5", sticker.getComponentInfo().getResId());

        editor.findViewById(R.id.tool_crop).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // The crop intent carries only the mode; the bitmap itself is passed through the static
        // PosterActivity.stickerBitmap.
        assertEquals("sticker", intent.getStringExtra("value"));
        Bitmap source = PosterActivity.stickerBitmap;
        assertEquals(source, shown(sticker.getChildAt(1)));
        CropActivityTwo crop = Robolectric.buildActivity(CropActivityTwo.class, intent).setup().get();
        settle();
        draw(crop.getWindow().getDecorView(), "crop_sticker.png");
        crop.findViewById(ViewIds.btn_done).performClick();
        // The crop result comes back through the static croppedBitmap.
        Bitmap cropped = CropActivityTwo.croppedBitmap;
        assertTrue(cropped.getWidth() < source.getWidth());
        // The cropped image is written to a file in a stickers directory, and its path is stored
        // on the component.
        File file = new File(sticker.getComponentInfo().getStkrPath());
        assertEquals("stickers", file.getParentFile().getName());
        Bitmap shown = shown(sticker.getChildAt(1));
        assertEquals(cropped.getWidth(), shown.getWidth());
        // A matching width and centre pixel show that the sticker now displays the cropped bitmap.
        assertEquals(cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Saving stores the card as a USER template; DESC puts the newest first, so get(0) is this
        // card.
        editor.findViewById(R.id.tool_save).performClick();
        DatabaseHandler db = DatabaseHandler.getInstance(editor);
        CardItem saved = (CardItem) db.getTemplatesByType("USER", "DESC").get(0);
        assertEquals(file.getPath(), ((ComponentInfo) db.getComponentsByType(saved.getTemplateId(), "STICKER").get(0)).getStkrPath());
    }
}
