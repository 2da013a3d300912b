/*
 * Covers the saved designs grid and the share screen. card writes real PNG files with chosen
 * modification times into the public Pictures subfolder; openSavedDesigns grants the image
 * permission, taps the home entry and waits until the grid has an adapter or the empty view shows.
 * click and longClick first idle past the click debounce and then idle again, so what the handler
 * posted has run before the asserts. idleUntil mixes real sleeps with virtual looper time and
 * drawing, because the listing and the preview load their data off the main thread.
 */
package com.dorvinia.businesscardmaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.log.CrashLogger;
import res.ViewIds;
import util.MediaFinder;

/**
 * Saved designs and the share screen, reached from the home screen's saved
 * designs entry with the image permission granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedDesignsTest {
    /**
     * Every card file goes here; the name is the same folder name the first test passes to
     * MediaFinder.findImages.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Business Card Maker");

    /**
     * The content is always a 140 by 80 solid PNG, whatever the extension, so "newer.JPG" holds
     * PNG bytes; only the name differs between files.
     */
    private File card(String name, long modified) throws Exception {
        // mkdirs returns false when the folder already exists, and that result is ignored.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(140, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 78, 140));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The times set the expected order. With older at 1,000,000 ms, middle at 1,500,000 and
        // newer at 2,000,000, newest first gives newer, middle, older.
        file.setLastModified(modified);
        return file;
    }

    /** Taps past the screens' click debounce. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        view.performClick();
        // Idling after the click runs what the handler posted, such as starting an activity or
        // showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longClick(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles and draws (the preview loads its image as it is drawn) until done. */
    private static void idleUntil(View root, BooleanSupplier done) throws Exception {
        // The canvas takes root's current size, so root must already be laid out; a zero width or
        // height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Each round sleeps 10 ms so background threads can progress, runs 20 ms of main looper
        // time for their callbacks, and draws so the preview can load. That is at most 300 rounds,
        // about 3 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
        // The check runs once more here, so a condition still false after the last round fails the
        // test.
        assertTrue(done.getAsBoolean());
    }

    private SavedHistoryActivity openSavedDesigns() throws Exception {
        // Granting before the home screen is built sends the tap straight to the saved screen
        // instead of a permission request, which the next test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(ViewIds.savedDesignsLayout));
        Intent intent = shadowOf(home).getNextStartedActivity();
        SavedHistoryActivity saved = Robolectric.buildActivity(SavedHistoryActivity.class, intent).setup().get();
        RecyclerView grid = saved.findViewById(ViewIds.rv_saved_card);
        View empty = saved.findViewById(ViewIds.rel_nodata);
        // Either outcome ends the wait: a grid with an adapter, or the visible empty view.
        idleUntil(saved.getWindow().getDecorView(), () -> grid.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        return saved;
    }

    private static View item(SavedHistoryActivity saved, int position) {
        // 100 ms of looper time lets pending layout bind the holders;
        // findViewHolderForAdapterPosition returns null for an unbound position, and that would
        // throw here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) saved.findViewById(ViewIds.rv_saved_card)).findViewHolderForAdapterPosition(position).itemView;
    }

    private ShareImageActivity openShareScreen(SavedHistoryActivity saved) {
        click(item(saved, 0));
        Intent intent = shadowOf(saved).getNextStartedActivity();
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void savedDesignsListNewestImagesAndTapOpensShareScreen() throws Exception {
        File older = card("older.png", 1_000_000L);
        File newer = card("newer.JPG", 2_000_000L);
        File middle = card("middle.jpeg", 1_500_000L);
        // notes.txt and anim.gif are the newest files but must not be listed, which leaves a count
        // of 3.
        card("notes.txt", 3_000_000L);
        card("anim.gif", 3_000_000L);
        SavedHistoryActivity saved = openSavedDesigns();

        RecyclerView grid = saved.findViewById(ViewIds.rv_saved_card);
        assertEquals(3, grid.getAdapter().getItemCount());
        // A direct MediaFinder query with the same folder, the three extensions and DATE_DESC must
        // give the same newest-first order as the grid.
        assertEquals(Arrays.asList(Uri.fromFile(newer), Uri.fromFile(middle), Uri.fromFile(older)),
                MediaFinder.findImages(saved, "Business Card Maker", new String[]{"png", "jpeg", "JPG"},
                        MediaFinder.SortOrder.DATE_DESC, new CrashLogger()));
        ImageView thumbnail = item(saved, 0).findViewById(ViewIds.thumbnail);
        // Glide swaps the 32 px placeholder for the card.
        idleUntil(saved.getWindow().getDecorView(), () -> thumbnail.getDrawable().getIntrinsicWidth() > 100);
        Screens.draw(saved.getWindow().getDecorView(), "saved_designs.png");

        click(item(saved, 0));
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the newest file's uri as data and "Gallery" as its "way" extra.
        assertEquals(Uri.fromFile(newer), share.getData());
        assertEquals("Gallery", share.getStringExtra("way"));
    }

    @Test
    public void grantingThePermissionOpensSavedDesigns() {
        // No permission is granted here, so the tap makes the home screen request it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(ViewIds.savedDesignsLayout));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Feeding the recorded request code and permissions back as granted must start the saved
        // screen.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SavedHistoryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheSearchRunsEndsQuietly() throws Exception {
        // create alone shows the loading dialog while the search runs; destroying the screen
        // before the search ends must still dismiss the dialog.
        ActivityController<SavedHistoryActivity> controller = Robolectric.buildActivity(SavedHistoryActivity.class).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.destroy();
        // Up to 300 rounds of a 10 ms sleep and an idle give the search time to finish and report
        // back on the main thread.
        for (int i = 0; i < 300 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
    }

    @Test
    public void longPressSharesOrDeletesAndTheLastDeletionShowsEmptyState() throws Exception {
        File only = card("card.png", 1_000_000L);
        SavedHistoryActivity saved = openSavedDesigns();

        longClick(item(saved, 0));
        // The share option must start an activity carrying the file's uri.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.rl_share).performClick();
        assertEquals(Uri.fromFile(only), shadowOf(saved).getNextStartedActivity().getData());

        longClick(item(saved, 0));
        Screens.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "saved_options.png");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.rl_delete).performClick();
        // Confirming the delete removes the file; with no item left, the empty view shows and the
        // grid is hidden.
        click(ShadowDialog.getLatestDialog().findViewById(ViewIds.b_yes));

        assertFalse(only.exists());
        assertEquals(View.VISIBLE, saved.findViewById(ViewIds.rel_nodata).getVisibility());
        assertEquals(View.GONE, saved.findViewById(ViewIds.rv_saved_card).getVisibility());
        Screens.draw(saved.getWindow().getDecorView(), "saved_empty.png");
    }

    @Test
    public void deletingAFileThatIsGoneReportsTheFailureAndKeepsTheItem() throws Exception {
        File gone = card("gone.png", 1_000_000L);
        SavedHistoryActivity saved = openSavedDesigns();
        // The file is deleted after the listing was built, so the item remains while its file is
        // missing.
        assertTrue(gone.delete());

        longClick(item(saved, 0));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.rl_delete).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(ViewIds.b_yes));

        // The failed delete shows the toast with the file name and leaves the item in the grid.
        assertEquals("Error: File not found: gone.png", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) saved.findViewById(ViewIds.rv_saved_card)).getAdapter().getItemCount());
    }

    @Test
    public void shareScreenShowsTheCardSharesItAndLeads() throws Exception {
        File file = card("card.png", 1_000_000L);
        // Robolectric keeps external storage and its public directories apart; a device does not.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        ShareImageActivity screen = openShareScreen(openSavedDesigns());
        SubsamplingScaleImageView preview = screen.findViewById(ViewIds.previewImage);
        // The preview loads while it is drawn, so idleUntil keeps drawing until isReady.
        idleUntil(screen.getWindow().getDecorView(), preview::isReady);
        Screens.draw(screen.getWindow().getDecorView(), "share_screen.png");

        click(screen.findViewById(ViewIds.shareButton));
        // Share wraps a SEND in a chooser; the stream must be a content uri, not a file uri, and
        // the text is fixed.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("Made with Business Card Maker. Make your own business card.\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // More apps must open the developer's store listing.
        click(screen.findViewById(ViewIds.moreAppsButton));
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                shadowOf(screen).getNextStartedActivity().getDataString());

        click(screen.findViewById(ViewIds.homeButton));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity with CLEAR_TOP set and finishes the share screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackTabsSwitchPanelsAndRatingSwapsThePanelForTheAd() throws Exception {
        // Only the "way" extra is set and there is no data uri, so the test needs no image file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("way", "Gallery");
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        View feedback = screen.findViewById(ViewIds.feedbackLayout);
        View ad = screen.findViewById(ViewIds.nativeAdContainer);
        // The ad container starts hidden while the feedback panel is shown.
        assertEquals(View.GONE, ad.getVisibility());

        // The second tab hides the option row, shows its own panel and colours its label as
        // selected; the first tab's icon then switches back.
        click(screen.findViewById(ViewIds.secondOption));
        assertEquals(View.GONE, screen.findViewById(ViewIds.optionsLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.secondOptionPanel).getVisibility());
        assertEquals(screen.getColor(res.ColorIds.textSelected),
                ((TextView) screen.findViewById(ViewIds.secondOptionText)).getCurrentTextColor());
        click(screen.findViewById(ViewIds.firstOptionIcon));
        assertEquals(View.GONE, screen.findViewById(ViewIds.secondOptionPanel).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.firstOptionPanel).getVisibility());
        Screens.draw(screen.getWindow().getDecorView(), "share_feedback_panel.png");

        // Contact mail starts a SENDTO. Rate starts the store page for result and stores
        // "feedBack" as true at once.
        click(screen.findViewById(ViewIds.contactMailButton));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).getNextStartedActivity().getAction());
        click(screen.findViewById(ViewIds.rateButton));
        ShadowActivity.IntentForResult rate = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("https://play.google.com/store/apps/details?id=com.dorvinia.businesscardmaker",
                rate.intent.getDataString());
        assertTrue(screen.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getBoolean("feedBack", false));

        // When rate returns, even cancelled, the feedback panel is swapped for the ad container
        // holding the SDK's tagged view.
        shadowOf(screen).receiveResult(rate.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, feedback.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.findViewWithTag(sdk.CardSdk.AD_TAG) != null);
        // A new screen with the same intent reads the stored preference and starts with the
        // feedback panel hidden.
        ShareImageActivity again = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(ViewIds.feedbackLayout).getVisibility());
    }

    @Test
    public void extrasDecideTheShareScreen() {
        // Without extras the screen shows "Image not found" and finishes.
        ShareImageActivity bare = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        // The "logo" way opens a dialog titled with the app name; its OK button dismisses it and
        // the back button finishes the screen.
        Intent logo = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class).putExtra("way", "logo");
        ShareImageActivity screen = Robolectric.buildActivity(ShareImageActivity.class, logo).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Business Card Maker", ((TextView) dialog.findViewById(ViewIds.dialogTitle)).getText().toString());
        dialog.findViewById(ViewIds.dialogOkButton).performClick();
        assertFalse(dialog.isShowing());
        screen.findViewById(ViewIds.backButton).performClick();
        assertTrue(screen.isFinishing());
    }
}
