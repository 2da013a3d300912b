/*
 * Drives the card editor, PosterActivity, along the paths a user takes: it is opened from the home
 * screen's create-card dialog or from a stored template id, then text and stickers are added,
 * moved, resized, locked, reordered and saved. The helpers share one pattern: perform the click,
 * then settle the main looper for 1.5 s so posted and delayed work finishes before the next step.
 * A save is checked three ways: in the view tree, in the started share intent and in the
 * DatabaseHandler rows. The last test follows the replaced background image into
 * ActivityDestroyService.
 */
package com.dorvinia.businesscardmaker.main;

import static com.dorvinia.businesscardmaker.main.Screens.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.businesscardmaker.R;
import com.dorvinia.businesscardmaker.create.ActivityDestroyService;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.eldavio.ui.CategoryFragment;
import app.sticker.StickerView;
import app.sticker.image.ImageStickerView;
import app.sticker.text.StyleConfig;
import app.sticker.text.TextStickerView;
import component.ComponentInfo;
import model.CardItem;
import res.ViewIds;
import util.DensityUtil;

/**
 * The card editor: started as MainActivity's create-card dialog starts it, or
 * with a stored template's id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterActivityTest {

    static void settle() {
        // Advancing the paused looper by 1.5 s runs delayed messages that fall due in that time.
        // It also moves the clock past the home screen's one-second tap guard, which is why
        // editorFromHome's plain clicks register.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static PosterActivity editorFromHome() {
        // The default path opens the landscape choice, which must yield a 7:4 editor.
        PosterActivity editor = editorFromHome(ViewIds.landscapeLayout);
        assertEquals("7:4", editor.getRatio());
        return editor;
    }

    /** The editor as the create-card dialog's landscapeLayout or portraitLayout opens it. */
    static PosterActivity editorFromHome(int orientation) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(ViewIds.createCardLayout).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(orientation).performClick();
        // The started intent is only recorded by the shadow, so the editor is built from it by
        // hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    /**
     * Opens the text tool, types into the dialog's input and confirms with the positive button;
     * the settle lets the new text sticker join the card.
     */
    static void enterText(PosterActivity editor, String text) {
        editor.findViewById(R.id.tool_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * The card view is the container whose direct children are the stickers.
     */
    private static ViewGroup card(Activity editor) {
        return editor.findViewById(R.id.card);
    }

    /**
     * Collects the card's direct children of the given class in child order, which is drawing
     * order; nested views are not searched.
     */
    private static List<View> stickers(Activity editor, Class<?> type) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < card(editor).getChildCount(); i++) {
            if (type.isInstance(card(editor).getChildAt(i))) found.add(card(editor).getChildAt(i));
        }
        return found;
    }

    /**
     * Builds a single-pointer event at view-local x and y, with both times set to now and no meta
     * state. It dispatches the event straight to the view and recycles it afterwards.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Writes an 8×8 PNG into the app's files directory so the editor has a real image to decode.
     */
    private static File imageFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void createdCardGetsTextAndStickerAndSavesAsUserTemplate() throws Exception {
        PosterActivity editor = editorFromHome();
        View holder = editor.findViewById(R.id.card_holder);
        // The holder's width over height must be within 0.02 of 7/4 = 1.75.
        assertEquals(7f / 4f, (float) holder.getWidth() / holder.getHeight(), 0.02f);
        assertEquals(Color.WHITE, ((ColorDrawable) card(editor).getBackground()).getColor());

        // Whitespace-only text is rejected with the emptyText toast and adds no child to the card.
        enterText(editor, "   ");
        assertEquals(editor.getString(R.string.emptyText), ShadowToast.getTextOfLatestToast());
        assertEquals(0, card(editor).getChildCount());
        enterText(editor, "Acme Ltd");
        TextStickerView text = (TextStickerView) stickers(editor, TextStickerView.class).get(0);
        assertEquals("Acme Ltd", text.getTextInfo().getText());
        // The third child of a TextStickerView is the TextView that renders the text.
        assertEquals("Acme Ltd", ((TextView) text.getChildAt(2)).getText().toString());

        editor.findViewById(R.id.tool_sticker).performClick();
        settle();
        RecyclerView grid = editor.findViewById(ViewIds.recycler_view);
        // Adapter position 2 yields sticker_3, and later position 12 yields sticker_13, so sticker
        // names run one ahead of positions.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        ImageStickerView sticker = (ImageStickerView) stickers(editor, ImageStickerView.class).get(0);
        assertEquals("sticker_3", sticker.getComponentInfo().getResId());
        // The second child of an ImageStickerView is the ImageView, which must have received a
        // drawable.
        assertNotNull(((ImageView) sticker.getChildAt(1)).getDrawable());
        draw(editor.getWindow().getDecorView(), "editor.png");

        editor.findViewById(R.id.tool_layers).performClick();
        settle();
        RecyclerView layers = ((com.woxthebox.draglistview.DragListView) editor.findViewById(R.id.layer_list)).getRecyclerView();
        // The layer list has one row per sticker: the text and the image.
        assertEquals(2, layers.getAdapter().getItemCount());
        draw(editor.getWindow().getDecorView(), "layers.png");

        editor.findViewById(R.id.tool_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Poster", share.getStringExtra("way"));
        File png = new File(share.getData().getPath());
        assertTrue(png.exists());
        assertEquals("Business Card Maker", png.getParentFile().getName());
        // Saving sets isChanged. The default is false, so a missing key fails.
        assertTrue(editor.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getBoolean("isChanged", false));

        DatabaseHandler db = DatabaseHandler.getInstance(editor);
        // Saving a new card inserts exactly one USER template that carries the ratio and color.
        List<?> users = db.getTemplatesByType("USER", "DESC");
        assertEquals(1, users.size());
        CardItem saved = (CardItem) users.get(0);
        assertEquals("7:4", saved.getRatio());
        assertEquals("ffffffff", saved.getTempColor());
        StyleConfig row = (StyleConfig) db.getTextsByTemplate(saved.getTemplateId()).get(0);
        assertEquals("Acme Ltd", row.getText());
        // The stored x matches the view's on-screen x within half a pixel, so the save records
        // view coordinates.
        assertEquals(text.getX(), row.getPosX(), 0.5f);
        ComponentInfo component = (ComponentInfo) db.getComponentsByType(saved.getTemplateId(), "STICKER").get(0);
        assertEquals("sticker_3", component.getResId());
        assertEquals(sticker.getWidth(), component.getWidth());
    }

    @Test
    public void storedTemplateShowsItsRowsAndTheDesignerValues() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The companyName preference is stored before the editor opens, and the template's texts
        // then show it alongside the placeholder, as checked on the text list below.
        home.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putString("companyName", "Acme Ltd").apply();
        CardItem template = null;
        for (Object item : DatabaseHandler.getInstance(home).getTemplatesByType("TEMPLATE", "DESC")) {
            // The bundled template is picked by its stored color string; if none matches, template
            // stays null and the next lookup fails.
            if ("ff1e4e8c".equals(((CardItem) item).getTempColor())) template = (CardItem) item;
        }
        ComponentInfo stored = (ComponentInfo) DatabaseHandler.getInstance(home)
                .getComponentsByType(template.getTemplateId(), "STICKER").get(0);
        Intent intent = new Intent(home, PosterActivity.class).putExtra("templateId", template.getTemplateId());
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        settle();

        // The row's color string becomes the card's background, so the int literal must match it
        // digit for digit.
        assertEquals(0xff1e4e8c, ((ColorDrawable) card(editor).getBackground()).getColor());
        ImageStickerView sticker = (ImageStickerView) stickers(editor, ImageStickerView.class).get(0);
        assertEquals("sticker_3", sticker.getComponentInfo().getResId());
        assertEquals(stored.getPosX(), sticker.getX(), 0.5f);
        assertEquals(stored.getWidth(), sticker.getWidth());
        List<String> texts = new ArrayList<>();
        for (View text : stickers(editor, TextStickerView.class)) {
            texts.add(((TextView) ((TextStickerView) text).getChildAt(2)).getText().toString());
        }
        // The collected texts are used as the failure message.
        assertTrue(texts.toString(), texts.contains("Acme Ltd") && texts.contains("Your Name"));
        draw(editor.getWindow().getDecorView(), "template.png");
    }

    @Test
    public void stickersMoveResizeShowGuidelinesAndLockAndReorderInLayers() throws Exception {
        PosterActivity editor = editorFromHome();
        enterText(editor, "Back");
        // onSelected adds the sticker directly, without the grid, and the new sticker becomes the
        // selected one.
        editor.onSelected("sticker_1", "colored", null);
        settle();
        StickerView sticker = editor.getSelectedSticker();
        View guidelines = editor.findViewById(R.id.guidelines);
        // The sampled column is two pixels right of the guidelines view's horizontal centre.
        int line = guidelines.getWidth() / 2 + 2;

        float x = sticker.getX();
        touch(sticker, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sticker, MotionEvent.ACTION_MOVE, 70, 60);
        // A drag of 30 to the right moves the sticker's x by exactly 30.
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(View.VISIBLE, guidelines.getVisibility());
        Bitmap off = draw(guidelines, null);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 40);
        // The snapshot at the offset position has no red in the sampled column; the one taken
        // after moving back to the start has some. Only rows above the middle minus four are
        // scanned.
        Bitmap on = draw(guidelines, null);
        boolean red = false;
        for (int y = 0; y < on.getHeight() / 2 - 4; y++) {
            red |= on.getPixel(line, y) == Color.RED;
            assertFalse(off.getPixel(line, y) == Color.RED);
        }
        assertTrue(red);
        touch(sticker, MotionEvent.ACTION_UP, 40, 40);
        // Releasing the sticker hides the guidelines again.
        assertEquals(View.INVISIBLE, guidelines.getVisibility());

        int width = sticker.getLayoutParams().width;
        // The touch lands MARGIN_DP in from the width on both axes, for example at 280,280 when
        // the width is 300 and the margin is 20 px. Pressing there resizes the sticker instead of
        // moving it.
        float corner = width - DensityUtil.dpToPx(editor, StickerView.MARGIN_DP);
        touch(sticker, MotionEvent.ACTION_DOWN, corner, corner);
        touch(sticker, MotionEvent.ACTION_MOVE, corner + 20, corner + 10);
        touch(sticker, MotionEvent.ACTION_UP, corner + 20, corner + 10);
        // Only the horizontal delta of 20 grows the width; the vertical 10 does not count, and x
        // is unchanged, so the left edge stays put.
        assertEquals(width + 20, sticker.getLayoutParams().width);
        assertEquals(x, sticker.getX(), 0.5f);

        editor.findViewById(R.id.tool_layers).performClick();
        settle();
        com.woxthebox.draglistview.DragListView list = editor.findViewById(R.id.layer_list);
        // Position 0 in the layer list is the top layer, the image sticker that was added last.
        View top = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        top.findViewById(ViewIds.status_icon).performClick();
        // The row's status icon sets the sticker's locked field, and the drag that follows leaves
        // x unchanged.
        assertTrue(sticker.locked);
        touch(sticker, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sticker, MotionEvent.ACTION_MOVE, 90, 60);
        touch(sticker, MotionEvent.ACTION_UP, 90, 60);
        assertEquals(x, sticker.getX(), 0.5f);

        settle();
        // The row is looked up again after settling, because the list may have rebound its views
        // since the lock.
        top = list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        View grab = top.findViewById(ViewIds.layer_preview);
        int[] at = new int[2];
        grab.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        // The grab point is the centre of the row's preview, turned into list coordinates by
        // subtracting the two window locations.
        float gx = at[0] - origin[0] + grab.getWidth() / 2f, gy = at[1] - origin[1] + grab.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, gx, gy);
        // Ten moves of a fifth of a row height each carry the grab two rows down, and settling
        // between moves lets the drag list follow. The drop sends the sticker to child 0, the
        // bottom of the drawing order.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, gx, gy + step * top.getHeight() / 5f);
            settle();
        }
        touch(list, MotionEvent.ACTION_UP, gx, gy + 2 * top.getHeight());
        settle();
        assertEquals(sticker, card(editor).getChildAt(0));
    }

    @Test
    public void premiumStickerGoesToPremiumAndTheResultComesBack() {
        PosterActivity editor = editorFromHome();
        editor.findViewById(R.id.tool_sticker).performClick();
        settle();
        RecyclerView grid = editor.findViewById(ViewIds.recycler_view);
        grid.scrollToPosition(12);
        settle();
        grid.findViewHolderForAdapterPosition(12).itemView.performClick();
        // Position 12 is a premium sticker. Instead of adding it, the editor starts
        // PremiumActivity for a result with request code 9761, and the card stays empty.
        org.robolectric.shadows.ShadowActivity.IntentForResult premium = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        assertEquals(9761, premium.requestCode);
        assertEquals(0, card(editor).getChildCount());

        // A RESULT_OK with isGetRewarded true adds the pending sticker_13 and hides the bottom
        // panel.
        shadowOf(editor).receiveResult(premium.intent, Activity.RESULT_OK, new Intent().putExtra("isGetRewarded", true));
        ImageStickerView sticker = (ImageStickerView) stickers(editor, ImageStickerView.class).get(0);
        assertEquals("sticker_13", sticker.getComponentInfo().getResId());
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_panel).getVisibility());

        // Opened for another way, the grid has no one to tell of a tap: it picks nothing.
        CategoryFragment other = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("cataName", "cam");
        // A fragment built with different arguments replaces the sticker grid in
        // category_container.
        args.putString("wayType", "BackgroundImage");
        other.setArguments(args);
        editor.findViewById(R.id.tool_sticker).performClick();
        // commitNow installs the fragment synchronously, so its view exists for the click below.
        editor.getFragmentManager().beginTransaction().replace(R.id.category_container, other).commitNow();
        settle();
        ((RecyclerView) other.getView().findViewById(ViewIds.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap added nothing, so the card still holds one image sticker.
        assertEquals(1, stickers(editor, ImageStickerView.class).size());
    }

    @Test
    public void savingOpenedUserTemplateReplacesItAndCleansTheOldImageUp() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseHandler db = DatabaseHandler.getInstance(home);
        File oldImage = imageFile("old.png");
        CardItem item = new CardItem();
        item.setRatio("4:7");
        item.setProfileType("Background");
        item.setType("USER");
        // A Background profile with a file path makes the editor load the file as a BitmapDrawable
        // background.
        item.setTempPath(oldImage.getPath());
        int oldId = (int) db.insertTemplate(item);
        StyleConfig text = new StyleConfig();
        text.setText("Jane Doe");
        text.setTemplateId(oldId);
        // The stored text gets an explicit width and height so its sticker has a size when
        // restored.
        text.setWidth(200);
        text.setHeight(90);
        db.insertText(text);

        Intent intent = new Intent(home, PosterActivity.class).putExtra("templateId", oldId);
        PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        settle();
        assertTrue(card(editor).getBackground() instanceof BitmapDrawable);
        assertEquals("Jane Doe", ((TextStickerView) card(editor).getChildAt(0)).getTextInfo().getText());
        File newImage = imageFile("new.png");
        editor.setCardBackgroundImage("Background", newImage.getPath());
        editor.findViewById(R.id.tool_save).performClick();

        List<?> users = DatabaseHandler.getInstance(editor).getTemplatesByType("USER", "DESC");
        // Still one USER template: the save replaces the opened template instead of adding
        // another, and its single text row comes with it.
        assertEquals(1, users.size());
        CardItem saved = (CardItem) users.get(0);
        assertEquals(1, db.getTextsByTemplate(saved.getTemplateId()).size());
        assertEquals(newImage.getPath(), saved.getTempPath());
        assertEquals("Jane Doe", ((StyleConfig) db.getTextsByTemplate(saved.getTemplateId()).get(0)).getText());

        Intent cleanup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ActivityDestroyService.class.getName(), cleanup.getComponent().getClassName());
        // The save starts ActivityDestroyService with the replaced image's path as oldpath.
        assertEquals(oldImage.getPath(), cleanup.getStringExtra("oldpath"));
        ServiceController<ActivityDestroyService> service = Robolectric.buildService(ActivityDestroyService.class,
                new Intent(cleanup).putExtra("newPath", "/missing.png")).create().startCommand(0, 1);
        service.get().onTaskRemoved(null);
        assertTrue(oldImage.exists());
        service = Robolectric.buildService(ActivityDestroyService.class, cleanup).create().startCommand(0, 2);
        // The unaltered intent lets onTaskRemoved delete the old image.
        service.get().onTaskRemoved(null);
        assertFalse(oldImage.exists());
    }
}
