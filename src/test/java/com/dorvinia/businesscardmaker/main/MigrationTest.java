/*
 * Checks the file migration MainActivity runs at startup. Images that USER templates and their
 * sticker components reference inside marked folders under public DCIM or Pictures are copied into
 * the app's own Pictures folder. The rows are then repointed and the originals deleted. Each test
 * seeds files with image and rows with template, sets the READ_MEDIA_IMAGES state, and calls
 * launch from MainActivityTest. Because the AsyncTask executor runs tasks on the calling thread,
 * the migration has finished by the time launch returns.
 */
package com.dorvinia.businesscardmaker.main;

import static com.dorvinia.businesscardmaker.main.MainActivityTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.businesscardmaker.create.DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import component.ComponentInfo;
import model.CardItem;
import res.ViewIds;

/** The migration MainActivity starts while template or sticker files lie in DCIM or Pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MigrationTest {
    /**
     * The only permission these tests grant or withhold.
     */
    private static final String IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHandler db;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // MigrationTask works in place
        // The activity is only built, not set up, so none of its startup code runs while rows are
        // seeded through this handler.
        db = DatabaseHandler.getInstance(Robolectric.buildActivity(MainActivity.class).get());
    }

    @After
    public void tearDown() {
        // Restores the default AsyncTask executor so the in-place override does not leak into
        // other test classes.
        ShadowPausedAsyncTask.reset();
    }

    private static File image(String publicFolder, String path) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(publicFolder), path);
        // Creates the marker folder under the public directory; the result is ignored because the
        // folder may already exist.
        file.getParentFile().mkdirs();
        // Each file holds its own relative path as bytes, so a copy's content shows which source
        // it came from.
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    /**
     * Inserts a 7:4 USER template whose background is the given file and returns the new row id,
     * narrowed from the long the insert returns.
     */
    private int template(File background) {
        CardItem card = new CardItem();
        card.setType("USER");
        card.setRatio("7:4");
        card.setTempPath(background.getPath());
        return (int) db.insertTemplate(card);
    }

    @Test
    public void grantedMigrationCopiesIntoAppFolderAndDeletesOriginals() throws Exception {
        // Both sit in hidden folders ("/." marks the old data layout).
        File background = image(Environment.DIRECTORY_DCIM, ".BusinessCard/bg.png");
        File star = image(Environment.DIRECTORY_PICTURES, ".Stickers/star.png");
        int id = template(background);
        ComponentInfo sticker = new ComponentInfo();
        sticker.setTemplateId(id);
        sticker.setType("STICKER");
        sticker.setStkrPath(star.getPath());
        db.insertComponent(sticker);
        // Granted before launch, so the migration starts at once without any permission request.
        shadowOf(app).grantPermissions(IMAGES);

        MainActivity home = launch();

        File pictures = home.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File backgroundCopy = new File(pictures, "backgrounds/bg.png");
        File stickerCopy = new File(pictures, "stickers/star.png");
        // Copies keep their file name and land in backgrounds or stickers under the app's Pictures
        // directory; the rows now point there.
        assertEquals(backgroundCopy.getPath(), db.getTemplate(id).getTempPath());
        assertEquals(stickerCopy.getPath(),
                ((ComponentInfo) db.getComponentsByType(id, "STICKER").get(0)).getStkrPath());
        assertArrayEquals(".BusinessCard/bg.png".getBytes(), Files.readAllBytes(backgroundCopy.toPath()));
        assertArrayEquals(".Stickers/star.png".getBytes(), Files.readAllBytes(stickerCopy.toPath()));
        assertFalse(background.exists());
        assertFalse(star.exists());
        // Once the migration completes, the progress text reads 100% and the menu replaces the
        // progress layout.
        assertTrue(((TextView) home.findViewById(ViewIds.progressText)).getText().toString().endsWith("100%"));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.menuLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(ViewIds.progressLayout).getVisibility());
        // No dialog is shown because no item failed.
        assertNull(ShadowDialog.getLatestDialog());
        // After every referenced file has moved, neither lookup returns anything.
        assertTrue(db.getLocalTemplates().isEmpty());
        assertTrue(db.getLocalStickers().isEmpty());
    }

    @Test
    public void failedItemKeepsOriginalsAndMailsReport() throws Exception {
        File background = image(Environment.DIRECTORY_DCIM, ".BusinessCard/bg.png");
        File loose = image(Environment.DIRECTORY_DCIM, "Cards/card.png"); // no marker: not matched
        template(background);
        // One template matches the marker and one does not, which gives the one-success,
        // one-failure count in the report.
        template(loose);
        shadowOf(app).grantPermissions(IMAGES);

        MainActivity home = launch();

        // Even the matched background stays in place: because one item failed, no original is
        // deleted.
        assertTrue(background.exists());
        assertTrue(loose.exists());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        Screens.draw(feedback.getWindow().getDecorView(), "migration_failed_dialog.png");
        // Yes on the feedback dialog sends the report by mail.
        feedback.findViewById(ViewIds.buttonYes).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI has no recipient; the report travels in EXTRA_TEXT instead.
        assertEquals(Uri.parse("mailto:"), mail.getData());
        String report = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The wording, including the double space, is matched literally, and the report is passed
        // as the message so a failure prints it.
        assertTrue(report, report.contains("Successful =  1 Files Migrating UnSuccessful 1"));
        assertTrue(report, report.contains(loose.getPath()));
    }

    @Test
    public void withoutPermissionExplainsOrRequestsThenMigrates() throws Exception {
        File background = image(Environment.DIRECTORY_DCIM, ".BusinessCard/bg.png");
        int id = template(background);
        // With a rationale due, launch first shows an explanatory AlertDialog instead of
        // requesting straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(IMAGES, true);

        MainActivity explained = launch();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        Screens.draw(rationale.getWindow().getDecorView(), "permission_rationale.png");
        // The positive button triggers the request, and the looper idle lets it reach the shadow
        // activity.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{IMAGES}, shadowOf(explained).getLastRequestedPermission().requestedPermissions);

        // Without a rationale, the second launch requests the permission directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(IMAGES, false);
        MainActivity asked = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertArrayEquals(new String[]{IMAGES}, request.requestedPermissions);
        // Nothing has moved while the request is still unanswered.
        assertTrue(background.exists());

        // The answer comes back through the launcher, which starts the migration.
        shadowOf(app).grantPermissions(IMAGES);
        // The result is passed back with the request code and permissions the activity itself
        // used, so it matches the activity's own request. The grant is made first, so a recheck
        // also sees it.
        asked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(background.exists());
        assertTrue(db.getTemplate(id).getTempPath().endsWith("backgrounds/bg.png"));
    }
}
