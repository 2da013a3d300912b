/*
 * Drives the editor's Background tool. openPicker builds an editor through
 * PosterActivityTest.editorFromHome, taps Background and builds SelectImageTwoActivity from the
 * intent it started for result. Robolectric does not pass results between separately built
 * activities, so the tests hand them on with receiveResult: crop to picker, then picker to editor.
 * The image and texture tabs go through CropActivityTwo, while the colour tab returns a hex extra
 * directly. savedCard saves the card and reads back its stored profile type. The editor and opened
 * fields are set only by openPicker, which must run first.
 */
package com.dorvinia.businesscardmaker.main;

import static com.dorvinia.businesscardmaker.main.Screens.draw;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.editorFromHome;
import static com.dorvinia.businesscardmaker.main.PosterActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.dorvinia.businesscardmaker.R;
import com.dorvinia.businesscardmaker.create.DatabaseHandler;
import com.quareto.android_module_billing.BillingDatabase;
import com.quareto.android_module_billing.model.PurchaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import billing.BillingSource;
import model.CardItem;
import res.ViewIds;

/**
 * The card's background: the editor's Background button opens SelectImageTwoActivity,
 * whose result the editor applies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageTwoActivityTest {

    private PosterActivity editor;
    /**
     * The intent the editor started the picker with; results must be delivered against this same
     * intent.
     */
    private IntentForResult opened;

    private SelectImageTwoActivity openPicker() {
        // Landscape is the default layout when a test does not choose one.
        return openPicker(ViewIds.landscapeLayout);
    }

    private SelectImageTwoActivity openPicker(int orientation) {
        editor = editorFromHome(orientation);
        editor.findViewById(R.id.tool_background).performClick();
        opened = shadowOf(editor).getNextStartedActivityForResult();
        SelectImageTwoActivity picker = Robolectric.buildActivity(SelectImageTwoActivity.class, opened.intent).setup().get();
        // settle comes from PosterActivityTest and lets the picker's pending work run before the
        // test touches it.
        settle();
        return picker;
    }

    private static View cell(Activity picker, int id, int position) {
        RecyclerView grid = picker.findViewById(id);
        // Scrolling and settling binds the holder; without it an off-screen position gives null
        // and this method throws.
        grid.scrollToPosition(position);
        settle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs the crop the picker started on its picked image and hands the picker's result to the
     * editor.
     */
    private void cropAndReturn(AppCompatActivity picker) {
        IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // The crop request must carry "image" as its value and the editor's current ratio.
        assertEquals("image", started.intent.getStringExtra("value"));
        assertEquals(editor.getRatio(), started.intent.getStringExtra("ratio"));
        Activity crop = Robolectric.buildActivity(CropActivityTwo.class, started.intent).setup().get();
        crop.findViewById(ViewIds.btn_done).performClick();
        // Order matters: the crop's result goes to the picker, which then finishes, and only then
        // can the picker's result be passed to the editor.
        shadowOf(picker).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private CardItem savedCard() {
        editor.findViewById(R.id.tool_save).performClick();
        // The first user template in DESC order is taken as the card just saved.
        return (CardItem) DatabaseHandler.getInstance(editor).getTemplatesByType("USER", "DESC").get(0);
    }

    @Test
    public void pickedBackgroundIsCroppedToThePortraitCardAndBecomesItsBackground() throws Exception {
        SelectImageTwoActivity picker = openPicker(ViewIds.portraitLayout);
        assertEquals(SelectImageTwoActivity.class.getName(), opened.intent.getComponent().getClassName());
        draw(picker.getWindow().getDecorView(), "background_tab.png");

        cell(picker, ViewIds.list, 0).performClick();
        // selectedImage is static; the first grid cell holds an image 700 px wide.
        assertEquals(700, SelectImageTwoActivity.selectedImage.getWidth());
        cropAndReturn(picker);
        settle();
        Bitmap crop = ((BitmapDrawable) editor.findViewById(R.id.card).getBackground()).getBitmap();
        // The portrait card's ratio is 4/7, about 0.571; the 0.02 tolerance accepts width over
        // height from 0.551 to 0.591.
        assertEquals(4 / 7f, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        draw(editor.getWindow().getDecorView(), "card_background.png");

        CardItem saved = savedCard();
        assertEquals("Background", saved.getProfileType());
        File file = new File(saved.getTempPath());
        assertTrue(file.exists());
        // The stored background file must sit in a folder named "backgrounds".
        assertEquals("backgrounds", file.getParentFile().getName());
    }

    @Test
    public void chosenColourBecomesTheCardColour() throws Exception {
        SelectImageTwoActivity picker = openPicker();
        // The colour starts as opaque white before any choice.
        assertEquals("ffffffff", SelectImageTwoActivity.colorHex);
        ((ViewPager) picker.findViewById(R.id.backgroundPager)).setCurrentItem(2);
        settle();
        draw(picker.getWindow().getDecorView(), "color_tab.png");
        // Switching to the colour page shows the picker's dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A touch at the right edge and top of the saturation and brightness square gives full
        // saturation and full brightness. With hue 0 from white, that is red, and the picker
        // stores it as the 8-digit lowercase "ffff0000".
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("ffff0000", shadowOf(picker).getResultIntent().getStringExtra("hex"));
        shadowOf(editor).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The editor paints the card with that colour as a ColorDrawable.
        assertEquals(0xffff0000, ((ColorDrawable) editor.findViewById(R.id.card).getBackground()).getColor());
        assertEquals("Color", savedCard().getProfileType());
    }

    @Test
    public void premiumTextureNeedsARewardOrAPurchase() throws Exception {
        SelectImageTwoActivity picker = openPicker();
        ((ViewPager) picker.findViewById(R.id.backgroundPager)).setCurrentItem(1);
        settle();
        // Cell 11 is free and shows no status icon; cell 12 shows one and leads to the premium
        // screen.
        assertEquals(View.GONE, cell(picker, ViewIds.recyclerView, 11).findViewById(ViewIds.status_icon).getVisibility());
        View premiumCell = cell(picker, ViewIds.recyclerView, 12);
        assertEquals(View.VISIBLE, premiumCell.findViewById(ViewIds.status_icon).getVisibility());
        Thread.sleep(500);
        settle();
        draw(picker.getWindow().getDecorView(), "texture_tab.png");
        premiumCell.performClick();
        IntentForResult premium = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // The premium screen is asked for its TEXTURE prompt.
        assertEquals(PremiumActivity.RewardDialogType.TEXTURE, premium.intent.getSerializableExtra("rewardVideoDialogType"));

        // Clearing the started activities lets the null check below see only what the next result
        // starts.
        shadowOf(picker).clearNextStartedActivities();
        // An OK result without "isGetRewarded" starts nothing; one with it set to true starts the
        // crop.
        shadowOf(picker).receiveResult(premium.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        shadowOf(picker).receiveResult(premium.intent, Activity.RESULT_OK, new Intent().putExtra("isGetRewarded", true));
        assertEquals(CropActivityTwo.class.getName(), shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A purchase row with the premium sku in the billing database counts as a purchase.
        // allowMainThreadQueries lets the insert run on the test thread.
        PurchaseModel purchase = new PurchaseModel();
        purchase.sku = BillingSource.PREMIUM_SKU;
        purchase.orderId = "GPA.1";
        Room.databaseBuilder(picker, BillingDatabase.class, BillingSource.DATABASE_NAME).allowMainThreadQueries().build()
                .getPurchaseDao().insert(purchase);
        // With the purchase stored, even an OK result with no data leads to the crop, and the
        // texture is saved as a "Texture" profile.
        shadowOf(picker).receiveResult(premium.intent, Activity.RESULT_OK, null);
        cropAndReturn(picker);
        assertEquals("Texture", savedCard().getProfileType());
    }
}
