/*
 * Drives the saved-templates screen under Robolectric with native graphics. Cards go into the app
 * database through DatabaseHandler or through the editor's save, and are read back from the
 * RecyclerView grid, whose cells show a loading animation until drawn. The helpers poll and
 * advance the main looper, because drawing results, dialogs and long presses only land once it
 * runs. Tests that add rows also set "isChanged" in the "MY_PREFS_NAME" preferences before
 * resuming or returning a result.
 */
package com.dorvinia.businesscardmaker.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppConfig;
import app.sticker.StickerView;
import app.log.BitmapCache;
import com.dorvinia.businesscardmaker.R;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import model.CardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import res.DrawableRes;
import res.ViewIds;

/** My templates (TemplatesActivity, TemplateListFragment, TemplateBitmapBuilder). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesActivityTest {

    /**
     * Runs before every test, so whatever AppConfig has cached in an earlier test cannot answer
     * for this test's cards.
     */
    @Before
    public void clearCache() {
        AppConfig.clearCache();
    }

    /**
     * Placement is checked by colour: the sticker is found by its red pixels and the text by its
     * dark ones, in both the saved PNG and the list's thumbnail.
     */
    @Test
    public void thumbnailOfASavedCardMatchesItsSavedImage() throws Exception {
        // A text, then a sticker added after it and moved left over the text's start.
        PosterActivity editor = PosterActivityTest.editorFromHome();
        PosterActivityTest.enterText(editor, "Northwind Traders");
        editor.onSelected("sticker_1", "colored", null);
        PosterActivityTest.settle();
        StickerView sticker = editor.getSelectedSticker();
        PosterActivityTest.touch(sticker, MotionEvent.ACTION_DOWN, 40, 40);
        // The drag moves left by half the sticker's x. For a sticker at x 300, the touch goes from
        // 40 to -110, 150 pixels to the left.
        PosterActivityTest.touch(sticker, MotionEvent.ACTION_MOVE, 40 - sticker.getX() / 2, 40);
        PosterActivityTest.touch(sticker, MotionEvent.ACTION_UP, 40 - sticker.getX() / 2, 40);
        PosterActivityTest.settle();
        editor.findViewById(R.id.tool_save).performClick();
        // Saving starts another activity with the PNG's path as its data, and that file is the
        // reference for the thumbnail.
        String png = shadowOf(editor).getNextStartedActivity().getData().getPath();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs two seconds of main-looper time, so delayed work posted by MainActivity is done
        // before the templates button is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(ViewIds.templatesLayout).performClick();
        Activity list = Robolectric.buildActivity(TemplatesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView cell = awaitDrawnCell(list);
        Bitmap thumb = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        Screens.draw(list.getWindow().getDecorView(), "templates_list.png");

        // The sticker and the text stand where the saved image has them, the sticker over the text.
        Bitmap saved = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(png), thumb.getWidth(), thumb.getHeight(), true);
        for (boolean red : new boolean[]{true, false}) {
            Rect expected = bounds(saved, red), drawn = bounds(thumb, red);
            for (int[] edge : new int[][]{{expected.left, drawn.left}, {expected.top, drawn.top},
                    {expected.right, drawn.right}, {expected.bottom, drawn.bottom}}) {
                // The ints widen to doubles, so this asserts with a delta of 2: a saved edge at
                // 120 passes if drawn anywhere from 118 to 122.
                assertEquals(expected + " " + drawn, edge[0], edge[1], 2);
            }
        }
        // Counts pixels that are red in the saved image but dark in the thumbnail, that is, places
        // where text was drawn over the sticker; fewer than 5 are allowed.
        int textOverSticker = 0;
        for (int x = 0; x < thumb.getWidth(); x++) {
            for (int y = 0; y < thumb.getHeight(); y++) {
                if (isRed(saved.getPixel(x, y)) && isDark(thumb.getPixel(x, y))) textOverSticker++;
            }
        }
        assertTrue(textOverSticker + " text pixels over the sticker", textOverSticker < 5);
    }

    @Test
    public void missingBackgroundImageShowsErrorDrawable() throws Exception {
        // The plain Activity only supplies a Context for the database. "Image" with an empty
        // colour makes the card depend on a background file that does not exist.
        int id = insertUserTemplate(Robolectric.buildActivity(Activity.class).setup().get(), "Image", "");
        ImageView cell = awaitDrawnCell(Robolectric.buildActivity(TemplatesActivity.class).setup().get());
        // The failed card leaves nothing in BitmapCache under its id written as a string.
        assertEquals(DrawableRes.loadError, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertNull(BitmapCache.getInstance().get("" + id));
    }

    /**
     * Blue, inserted last, comes first in the DESC list, so the first long press acts on blue and
     * the second on red.
     */
    @Test
    public void longPressDeletesAfterConfirmationAndALaterCopyShowsItsOwnCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int red = insertUserTemplate(activity, "Color", "ffc62828");
        int blue = insertUserTemplate(activity, "Color", "ff1565c0");
        Activity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        awaitDrawnCell(list);

        longPressFirstCell(list);
        // A long press opens only the options dialog; the editor must not also start.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Item 1 of the options opens a confirmation, which becomes the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertEquals(red, ((CardItem) DatabaseHandler.getInstance(list).getTemplatesByType("USER", "DESC").get(0)).getTemplateId());

        // The copy gets the deleted card's id, and must show its own (red) card.
        longPressFirstCell(list);
        // Item 0 copies the pressed card, here the red one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid(list).getAdapter().getItemCount());
        // Take red as 1 and blue as 2: deleting 2 leaves 1 as the highest id, so the copy gets 2
        // again, and a bitmap still kept under 2 for blue would show the wrong colour.
        assertEquals(blue, ((CardItem) DatabaseHandler.getInstance(list).getTemplatesByType("USER", "DESC").get(0)).getTemplateId());
        Bitmap copy = ((BitmapDrawable) awaitDrawnCell(list).getDrawable()).getBitmap();
        // 0xFFC62828 is the ARGB form of "ffc62828" from the insert; pixel (2, 2), near the
        // corner, lies on the card's plain colour.
        assertEquals(0xFFC62828, copy.getPixel(2, 2));
    }

    @Test
    public void emptyMessageThenIsChangedRebuildsOnResume() {
        ActivityController<TemplatesActivity> controller = Robolectric.buildActivity(TemplatesActivity.class).setup();
        Activity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.templateEmptyText).getVisibility());
        assertEquals(0, grid(list).getAdapter().getItemCount());

        insertUserTemplate(list);
        list.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putBoolean("isChanged", true).commit();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(ViewIds.templateEmptyText).getVisibility());
        assertEquals(1, grid(list).getAdapter().getItemCount());
        // The default passed is true, so this passes only if the rebuild wrote false back.
        assertFalse(list.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getBoolean("isChanged", true));

        // Recreated (a rotation), the screen keeps one list: the restored one is replaced.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(ViewIds.templateListContainer)).getChildCount());
    }

    @Test
    public void tapOpensEditorForResult1124AndChangedResultRebuilds() {
        int id = insertUserTemplate(Robolectric.buildActivity(Activity.class).setup().get());
        Activity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        list.findViewById(ViewIds.item_container).performClick();

        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1124, started.requestCode);
        assertEquals(PosterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(id, started.intent.getIntExtra("templateId", 0));

        insertUserTemplate(list);
        list.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putBoolean("isChanged", true).commit();
        // Answers the 1124 request with RESULT_OK; the rebuild follows from the "isChanged" flag
        // set just above.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid(list).getAdapter().getItemCount());
    }

    private static int insertUserTemplate(Activity activity) {
        return insertUserTemplate(activity, "Color", "ffc62828");
    }

    /** A 7:4 USER card of the given colour, or of a missing image file for another profile. */
    private static int insertUserTemplate(Activity activity, String profile, String colour) {
        CardItem card = new CardItem();
        card.setRatio("7:4");
        card.setProfileType(profile);
        card.setTempColor(colour);
        card.setTempPath("/no/such/background.png");
        card.setType("USER");
        card.setSeekValue("0");
        // insertTemplate returns a long row id, and the tests keep so few rows that the int cast
        // loses nothing.
        return (int) DatabaseHandler.getInstance(activity).insertTemplate(card);
    }

    /**
     * For "ffc62828" the channels are 198, 40 and 40, so the cards' red counts. A dark pixel needs
     * every channel under 100, so no pixel is both.
     */
    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 150 && Color.green(pixel) < 100 && Color.blue(pixel) < 100;
    }

    private static boolean isDark(int pixel) {
        return Color.red(pixel) < 100 && Color.green(pixel) < 100 && Color.blue(pixel) < 100;
    }

    /** The box around the image's red (the sticker) or dark (the text) pixels. */
    private static Rect bounds(Bitmap image, boolean red) {
        // Starts inverted, so the first match sets every edge; with no match it stays inverted,
        // e.g. (700, 400, -1, -1) for a 700 by 400 image. Right and bottom end on the last
        // matching pixel, not one past it.
        Rect box = new Rect(image.getWidth(), image.getHeight(), -1, -1);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int pixel = image.getPixel(x, y);
                if (red ? isRed(pixel) : isDark(pixel)) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    private static RecyclerView grid(Activity list) {
        return list.findViewById(ViewIds.templateGrid);
    }

    /** The first cell's view once its drawing has ended (the loading animation gone). */
    private static ImageView awaitDrawnCell(Activity list) throws InterruptedException {
        ImageView cell = null;
        // Up to 200 rounds of 20 ms of real sleep, about 4 seconds in all. Each round runs the
        // main looper so finished drawings reach the cell. The loop stops once a cell's background
        // is no longer the loading animation; otherwise it returns whatever it found last,
        // possibly null.
        for (int i = 0; i < 200 && (cell == null || cell.getBackground() instanceof AnimationDrawable); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            cell = list.findViewById(ViewIds.template_view);
        }
        return cell;
    }

    /** Presses the first cell past the long-press timeout and releases it. */
    private static void longPressFirstCell(Activity list) {
        // Lets the grid lay out, so the cell exists before it is touched.
        shadowOf(getMainLooper()).idle();
        View cell = list.findViewById(ViewIds.item_container);
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the looper clock 500 ms past the long-press timeout while the press is held, so
        // the long press fires before the release.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        // The release reuses the press's down time, so it ends that same gesture.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
    }
}
