/*
 * Checks the premium screen under Robolectric: reaching it from the home screen, the promo alert
 * that back or Close raises when the intent asks for a reward prompt, and the error dialog shown
 * when the running Application is not BusinessCardApplication. Helpers build the screen from an
 * intent, find one labelled control inside the reward container, and read the result intent's
 * "isGetRewarded" flag. Each test clicks and then idles the main looper, so work the click posted
 * has run before anything is asserted. Screenshots go through Screens.draw, which needs the native
 * graphics mode set on the class.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumActivityTest {

    /** Taps a view of the home screen once its tap delay has passed; returns the started intent. */
    static Intent clickOnHome(int viewId) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of virtual time pass on the paused main looper before the tap, so a tap held
        // back by the delay is accepted; getNextStartedActivity returns null if nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(viewId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static View control(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the search string, ignoring case, so
        // "Close" would also match a longer label holding it.
        activity.findViewById(ViewIds.rewardContainer).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The text is the failure message; zero or several matches both fail, so every label a
        // test looks up must be unique inside the container.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static PremiumActivity startWithPrompt(PremiumActivity.RewardDialogType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremiumActivity.class)
                .putExtra("showRewardVideoDialog", true);
        // A null type leaves the extra out entirely, which is how the promo test reaches the
        // default title and message.
        if (type != null) {
            intent.putExtra("rewardVideoDialogType", type);
        }
        return Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
    }

    private static boolean rewarded(Activity activity) {
        // Because the default is true, assertFalse(rewarded(...)) passes only when the screen
        // explicitly set the extra to false. A screen that never set a result gives a null result
        // intent, and this line then throws.
        return shadowOf(activity).getResultIntent().getBooleanExtra("isGetRewarded", true);
    }

    @Test
    public void premiumFromHomeShowsPagesAndContinues() throws Exception {
        Intent intent = clickOnHome(ViewIds.premiumText);
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        // Each of the four page strings must appear exactly once in the reward container.
        for (int page : new int[]{StringIds.adPage1, StringIds.adPage2, StringIds.adPage3, StringIds.adPage4}) {
            control(premium, premium.getString(page));
        }
        control(premium, "Close");
        Screens.draw(premium.getWindow().getDecorView(), "premium.png");

        // Continue must finish the screen and report no reward.
        control(premium, "Continue").performClick();
        assertTrue(premium.isFinishing());
        assertFalse(rewarded(premium));
    }

    @Test
    public void promoTextFollowsTheDialogType() {
        // Each row holds a dialog type, the expected title id and the expected message id; the
        // null row covers a start without a type extra. BACKGROUND and TEXTURE reuse the sticker
        // title but each has its own message.
        Object[][] cases = {
                {null, StringIds.rewardTitle, StringIds.rewardMessage},
                {PremiumActivity.RewardDialogType.STICKER, StringIds.premiumStickerTitle, StringIds.premiumStickerMessage},
                {PremiumActivity.RewardDialogType.BACKGROUND, StringIds.premiumStickerTitle, StringIds.premiumBackgroundMessage},
                {PremiumActivity.RewardDialogType.TEXTURE, StringIds.premiumStickerTitle, StringIds.premiumTextureMessage}};
        for (Object[] c : cases) {
            // A fresh activity per row makes the latest alert dialog the one this row's back press
            // raised.
            PremiumActivity premium = startWithPrompt((PremiumActivity.RewardDialogType) c[0]);
            premium.onBackPressed();
            ShadowAlertDialog promo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(premium.getString((Integer) c[1]), promo.getTitle().toString());
            assertEquals(premium.getString((Integer) c[2]), promo.getMessage().toString());
        }
    }

    @Test
    public void backWithRewardPromptShowsPromoAndBuyingStaysUnpaid() throws Exception {
        PremiumActivity premium = startWithPrompt(PremiumActivity.RewardDialogType.STICKER);
        control(premium, "Close").performClick();
        // Idling runs the Close handler's posted work, so the promo is up and the reward container
        // is hidden before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(promo.isShowing());
        assertEquals(View.GONE, premium.findViewById(ViewIds.rewardContainer).getVisibility());
        Screens.draw(promo.getWindow().getDecorView(), "promo.png");

        // The negative button only dismisses: no purchase is recorded and the screen stays open.
        promo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promo.isShowing());
        assertFalse(((BusinessCardApplication) premium.getApplication()).hasPurchase());
        assertFalse(premium.isFinishing());

        // A second back press raises a new promo; its positive button finishes the screen, still
        // without a reward.
        premium.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.isFinishing());
        assertFalse(rewarded(premium));
    }

    @Test
    @Config(application = Application.class)
    public void errorDialogWhenTheAppIsAnotherType() throws Exception {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(premium.getString(StringIds.appErrorTitle),
                ((TextView) dialog.findViewById(ViewIds.dialogTitle)).getText().toString());
        Screens.draw(dialog.getWindow().getDecorView(), "premium-error.png");

        // The dialog's positive button starts a SENDTO mail intent for result whose body text must
        // carry the error code line.
        dialog.findViewById(ViewIds.positiveButton).performClick();
        Intent mail = shadowOf(premium).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ERROR CODE:4444"));
        // A cancelled result from the mail app must finish the screen without a reward.
        shadowOf(premium).receiveResult(mail, Activity.RESULT_CANCELED, null);
        assertTrue(premium.isFinishing());
        assertFalse(rewarded(premium));
    }
}
