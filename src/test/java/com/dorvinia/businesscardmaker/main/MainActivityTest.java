/*
 * Exercises the home screen end to end under Robolectric. launch builds, sets up and idles
 * MainActivity, and tap moves the clock past the activity's one-second tap guard before clicking;
 * MigrationTest reuses launch. Each test then checks the intents started, the dialogs shown or the
 * database rows written. Anything the activity reads at startup, such as a stored purchase, must
 * be in place before launch is called. The first-run template import runs inside launch as well.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.room.Room;

import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import com.quareto.android_module_billing.BillingDatabase;
import com.quareto.android_module_billing.model.PurchaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.sticker.text.StyleConfig;
import billing.BillingSource;
import component.ComponentInfo;
import model.CardItem;
import res.StringIds;
import res.ViewIds;
import sdk.CardSdk;
import util.DensityUtil;

/** Home screen, first-run import and the create-card dialog, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static MainActivity launch() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so that work posted during startup has run before any assertion
        // looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** MainActivity accepts a tap only a second after the last one, so the clock moves on first. */
    static void tap(View view) {
        // 1100 ms is just past the one-second window, so the click cannot land on the boundary and
        // be dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
        // Idling after the click lets dialogs or activities started from posted work appear before
        // the caller checks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOpensPremiumStoreLinkAndExitDialog() throws Exception {
        MainActivity home = launch();
        for (int entry : new int[]{ViewIds.textPoint1, ViewIds.textPoint2, ViewIds.textPoint3,
                ViewIds.textPoint4, ViewIds.textPoint5}) {
            // Each of the five selling-point views must have been given some text.
            assertTrue(((TextView) home.findViewById(entry)).getText().length() > 0);
        }
        assertNotNull(home.findViewById(ViewIds.proText).getAnimation());
        // A view tagged with CardSdk.AD_TAG must have been added inside the ad container during
        // launch.
        assertNotNull(home.findViewById(ViewIds.adContainer).findViewWithTag(CardSdk.AD_TAG));

        tap(home.findViewById(ViewIds.premiumText));
        Intent premium = shadowOf(home).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(premium.getBooleanExtra("showRewardVideoDialog", true));

        tap(home.findViewById(ViewIds.upgradeText));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The upgrade entry opens the storeLink string as a VIEW intent.
        assertEquals(Uri.parse(home.getString(StringIds.storeLink)), store.getData());

        // Back on the home screen shows an exit dialog instead of finishing; the looper idle lets
        // that dialog appear.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        Screens.draw(exit.getWindow().getDecorView(), "exit_dialog.png");
        // Choosing No closes the dialog and leaves the activity running, as the next two
        // assertions check.
        exit.findViewById(ViewIds.buttonNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void purchaserSeesThePremiumStatusInsteadOfProAndRemoveAds() throws Exception {
        PurchaseModel purchase = new PurchaseModel();
        purchase.sku = BillingSource.PREMIUM_SKU;
        purchase.orderId = "GPA.1";
        // The purchase is written straight into the billing Room database under
        // BillingSource.DATABASE_NAME before launch, so the home screen finds it when it starts.
        // Main-thread queries are allowed because the insert runs on the test thread.
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), BillingDatabase.class, BillingSource.DATABASE_NAME)
                .allowMainThreadQueries().build().getPurchaseDao().insert(purchase);
        MainActivity home = launch();
        assertFalse(home.findViewById(ViewIds.proLayout).isShown());
        TextView status = home.findViewById(ViewIds.premiumText);
        assertTrue(status.isShown());
        assertEquals(home.getString(StringIds.premiumActive), status.getText().toString());
        Screens.draw(home.getWindow().getDecorView(), "home_paid.png");
    }

    @Test
    public void createCardOpensEditorInChosenRatio() throws Exception {
        MainActivity home = launch();
        View create = home.findViewById(ViewIds.createCardLayout);
        // Clicked directly, without tap, so the clock has not moved since launch and the guard
        // drops the click; no dialog exists yet.
        create.performClick();
        assertNull("a tap within a second of launch is ignored", ShadowDialog.getLatestDialog());

        // choices and ratios are read by the same index: the landscape entry must yield 7:4 and
        // the portrait entry 4:7.
        int[] choices = {ViewIds.landscapeLayout, ViewIds.portraitLayout};
        String[] ratios = {"7:4", "4:7"};
        for (int i = 0; i < choices.length; i++) {
            tap(create);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (i == 0) Screens.draw(dialog.getWindow().getDecorView(), "ratio_dialog.png");
            tap(dialog.findViewById(choices[i]));
            assertFalse(dialog.isShowing());
            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(ratios[i], editor.getStringExtra("ratio"));
            assertEquals("Color", editor.getStringExtra("profile"));
            assertEquals("ffffffff", editor.getStringExtra("hex"));
            // The default is false, so only an extra explicitly set to true passes.
            assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void firstRunImportsBundledTemplatesScaledAndKeepsUserOnes() {
        MainActivity home = launch();
        // The import clears this flag. Because the default is true, a missing key also fails the
        // check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("PerformDBOpration", true));
        DatabaseHandler db = DatabaseHandler.getInstance(home);
        List<CardItem> templates = db.getTemplatesByType("TEMPLATE", "DESC");
        assertEquals(3, templates.size());

        // Bundled template 2: 4:7, seek 250, text "Your Name" at 60,120 sized 500x200 with
        // FIELD_TWO "60,120", text "Designation" with FIELD_TWO "", sticker_6 at 250,500 sized 330.
        CardItem portrait = null;
        for (CardItem item : templates) if (item.getRatio().equals("4:7")) portrait = item;
        // Bundled values are scaled by the screen width over 1080: on a 540-pixel-wide screen
        // scale is 0.5, so the seek value 250 becomes (int) 125.0 = 125.
        float scale = home.getResources().getDisplayMetrics().widthPixels / 1080f;
        int dp25 = DensityUtil.dpToPx(home, 25), dp50 = DensityUtil.dpToPx(home, 50);
        assertEquals(String.valueOf((int) (250 * scale)), portrait.getSeekValue());
        List<StyleConfig> texts = db.getTextsByTemplate(portrait.getTemplateId());
        assertEquals(2, texts.size());
        StyleConfig name = texts.get(texts.get(0).getTextType().equals("name") ? 0 : 1);
        assertEquals("Your Name", name.getText());
        // Positions get 65 added, are scaled, then lose 25 dp, and stay floats. For example, with
        // scale 1 and 25 dp = 50 px, x 60 becomes 125 - 50 = 75.
        assertEquals((60 + 65) * scale - dp25, name.getPosX(), 0.01f);
        assertEquals((120 + 65) * scale - dp25, name.getPosY(), 0.01f);
        // Sizes lose 130 before scaling, are truncated to int, then gain 50 dp. For example, with
        // scale 1 and 50 dp = 100 px, width 500 becomes 370 + 100 = 470.
        assertEquals((int) ((500 - 130) * scale) + dp50, name.getWidth());
        assertEquals((int) ((200 - 130) * scale) + dp50, name.getHeight());
        // FIELD_TWO "60,120" is rewritten with the same offset, but each part is truncated to int
        // before the 25 dp is taken off. That is why the expected text is built from (int) casts.
        assertEquals(((int) (125 * scale) - dp25) + "," + ((int) (185 * scale) - dp25), name.getFieldTwo());
        // indexOf(name) ^ 1 turns 0 into 1 and 1 into 0, picking the other of the two texts; an
        // empty FIELD_TWO stays empty through the import.
        assertEquals("", texts.get(texts.indexOf(name) ^ 1).getFieldTwo());
        ComponentInfo sticker = (ComponentInfo) db.getComponentsByType(portrait.getTemplateId(), "STICKER").get(0);
        assertEquals("sticker_6", sticker.getResId());
        // The sticker's y of 500 goes through the same +65, scale, -25 dp conversion as the text
        // positions.
        assertEquals((500 + 65) * scale - dp25, sticker.getPosY(), 0.01f);
        assertEquals((int) ((330 - 130) * scale) + dp50, sticker.getWidth());

        // A later import replaces the bundled templates only: USER ones and their texts stay.
        CardItem user = new CardItem();
        user.setType("USER");
        user.setRatio("7:4");
        int userId = (int) db.insertTemplate(user);
        StyleConfig userText = new StyleConfig();
        userText.setTemplateId(userId);
        db.insertText(userText);
        SQLiteDatabase sql = db.getWritableDatabase();
        sql.beginTransaction(); // SQLiteOpenHelper calls onCreate inside its transaction
        // Running onCreate again on the live database repeats the import, as a fresh install
        // would. The assertions below show it replaces only TEMPLATE rows.
        db.onCreate(sql);
        sql.setTransactionSuccessful();
        sql.endTransaction();
        // Still three, so a repeated import does not duplicate the bundled templates.
        assertEquals(3, db.countTemplatesOfType("TEMPLATE"));
        assertEquals("USER", db.getTemplate(userId).getType());
        // The user's text row is still attached to its template.
        assertEquals(1, db.getTextsByTemplate(userId).size());
    }
}
