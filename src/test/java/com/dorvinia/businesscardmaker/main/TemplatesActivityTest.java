package com.dorvinia.businesscardmaker.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import app.log.BitmapCache;
import app.sticker.text.StyleConfig;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import component.ComponentInfo;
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

/** Job 8: My templates (TemplatesActivity, TemplateListFragment, TemplateBitmapBuilder). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesActivityTest {

    @Before
    public void clearCache() {
        AppConfig.clearCache();
    }

    @Test
    public void listShowsUserTemplateWithDrawnThumbnail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int id = insertUserTemplate(main);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(ViewIds.templatesLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(TemplatesActivity.class, intent).setup().get();

        ImageView cell = awaitDrawnCell(list);
        Bitmap thumb = BitmapCache.getInstance().get("" + id);
        assertNotNull(thumb);
        assertSame(thumb, ((BitmapDrawable) cell.getDrawable()).getBitmap());
        // The 7:4 card fills the screen width on the editor; the bitmap scales it to its width.
        float scale = thumb.getWidth() / (float) AppConfig.screenWidth;
        assertEquals(thumb.getWidth() * 4 / 7f, thumb.getHeight(), 1);
        assertEquals(0xFFC62828, thumb.getPixel(2, 2));
        assertFalse(0xFFC62828 == thumb.getPixel((int) (60 * scale), (int) (60 * scale)));
        boolean textDrawn = false;
        for (int x = (int) (130 * scale); x < 290 * scale; x++) {
            textDrawn |= thumb.getPixel(x, (int) (55 * scale)) == Color.WHITE;
        }
        assertTrue(textDrawn);
        Screens.draw(list.getWindow().getDecorView(), "templates_list.png");
    }

    @Test
    public void missingBackgroundImageShowsErrorDrawable() throws Exception {
        int id = insertUserTemplate(Robolectric.buildActivity(Activity.class).setup().get(), "Image");
        ImageView cell = awaitDrawnCell(Robolectric.buildActivity(TemplatesActivity.class).setup().get());
        assertEquals(DrawableRes.loadError, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertNull(BitmapCache.getInstance().get("" + id));
    }

    @Test
    public void longPressDuplicatesThenDeletesAfterConfirmation() {
        int id = insertUserTemplate(Robolectric.buildActivity(Activity.class).setup().get());
        Activity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();

        longPressFirstCell(list);
        assertNull(shadowOf(list).getNextStartedActivity());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid(list).getAdapter().getItemCount());
        assertEquals(2, DatabaseHandler.getInstance(list).countTemplatesOfType("USER"));

        longPressFirstCell(list);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertEquals(id, ((CardItem) DatabaseHandler.getInstance(list).getTemplatesByType("USER", "DESC").get(0)).getTemplateId());
    }

    @Test
    public void emptyMessageThenIsChangedRebuildsOnResume() {
        ActivityController<TemplatesActivity> controller = Robolectric.buildActivity(TemplatesActivity.class).setup();
        Activity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(ViewIds.templateEmptyText).getVisibility());
        assertEquals(0, grid(list).getAdapter().getItemCount());

        insertUserTemplate(list);
        list.getSharedPreferences("MY_PREFS_NAME", 0).edit().putBoolean("isChanged", true).commit();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(ViewIds.templateEmptyText).getVisibility());
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertFalse(list.getSharedPreferences("MY_PREFS_NAME", 0).getBoolean("isChanged", true));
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
        list.getSharedPreferences("MY_PREFS_NAME", 0).edit().putBoolean("isChanged", true).commit();
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid(list).getAdapter().getItemCount());
    }

    private static int insertUserTemplate(Activity activity) {
        return insertUserTemplate(activity, "Color");
    }

    /**
     * A 7:4 USER card (red, or a missing image file for another profile) with a sticker at
     * (20,20) 80x80 and white text in (120,30) 180x50.
     */
    private static int insertUserTemplate(Activity activity, String profile) {
        DatabaseHandler db = DatabaseHandler.getInstance(activity);
        CardItem card = new CardItem();
        card.setRatio("7:4");
        card.setProfileType(profile);
        card.setTempColor("ffc62828");
        card.setTempPath("/no/such/background.png");
        card.setType("USER");
        card.setSeekValue("0");
        int id = (int) db.insertTemplate(card);
        ComponentInfo sticker = new ComponentInfo();
        sticker.setTemplateId(id);
        sticker.setPosX(20);
        sticker.setPosY(20);
        sticker.setWidth(80);
        sticker.setHeight(80);
        sticker.setResId("sticker_1");
        sticker.setType("STICKER");
        sticker.setFieldTwo("");
        db.insertComponent(sticker);
        StyleConfig text = new StyleConfig();
        text.setCornerRadius(id);
        text.setHint("Jane Doe");
        text.setLabel("");
        text.setFillColor(Color.WHITE);
        text.setRotation(120);
        text.setScaleX(30);
        text.setPaddingLeft(180);
        text.setGravity(50);
        text.setValueText("0");
        text.setFontName("");
        db.insertText(text);
        return id;
    }

    /** The grid beside the empty message (TemplateAdapter renumbers the grid's own id). */
    private static RecyclerView grid(Activity list) {
        return (RecyclerView) ((ViewGroup) list.findViewById(ViewIds.templateEmptyText).getParent()).getChildAt(0);
    }

    /** The first cell's view once its drawing has ended (the loading animation gone). */
    private static ImageView awaitDrawnCell(Activity list) throws InterruptedException {
        ImageView cell = null;
        for (int i = 0; i < 200 && (cell == null || cell.getBackground() instanceof AnimationDrawable); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            cell = list.findViewById(ViewIds.template_view);
        }
        return cell;
    }

    /** Presses the first cell past the long-press timeout and releases it. */
    private static void longPressFirstCell(Activity list) {
        shadowOf(getMainLooper()).idle();
        View cell = list.findViewById(ViewIds.item_container);
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
    }
}
