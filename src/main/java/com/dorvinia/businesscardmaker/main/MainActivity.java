/*
 * Main menu screen of the business card maker. Menu taps open the card editor (after an
 * orientation choice), the template, logo, saved-history and help screens, mostly behind a
 * one-second tap debounce. At startup it counts the template and sticker rows that hold local file
 * paths. If there are any and the image permission is granted, MigrationTask copies each file into
 * the app's external Pictures folder on a background thread and rewrites the database path.
 * Results come back as Option objects, and any failure leads to a dialog offering to email a
 * report. The menu, footer and progress layouts are toggled so that progress replaces the menu
 * while a migration runs. Purchase state from BusinessCardApplication decides ads, the banner and
 * the promotional text.
 */
package com.dorvinia.businesscardmaker.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import util.DensityUtil;
import util.PermissionHelper;

import com.dorvinia.businesscardmaker.create.DatabaseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import app.log.AppConfig;
import app.log.CrashLogger;
import app.log.Option;

import res.AnimIds;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shown on the version label as "V 1.9" by onCreate.
     */
    private static final String APP_VERSION = "1.9";
    /**
     * Preference key for the one-time database call in onCreate. It defaults to true, so that call
     * runs on first launch and then the key is stored as false.
     */
    private static final String PERFORM_DB_OPERATION_KEY = "PerformDBOpration";
    /**
     * Folder name looked for among DCIM entries when buildStorageReport lists stored sticker
     * folders.
     */
    private static final String STICKERS_FOLDER_NAME = "BusinessEldaVio Stickers";
    /**
     * migrateItem treats a path containing this slash-dot sequence (a path segment starting with a
     * dot) as old data.
     */
    private static final String OLD_DATA_MARKER = "/.";
    /**
     * Replacement marker: a slash followed by a char built from its code. migrateItem writes it
     * into unreadable old paths and later accepts paths that contain it.
     */
    private static final String RECOVERED_DATA_MARKER = "/" + (char) 49;
    /**
     * Minimum gap between accepted taps, checked by isClickAllowed.
     */
    private static final long CLICK_DELAY_MILLIS = 1000L;

    /**
     * Stays null when the Application is not a BusinessCardApplication. Every use in this class
     * checks for null first.
     */
    private BusinessCardApplication app = null;
    /**
     * Shared by the history and migration permission flows. It becomes true once any permission
     * dialog has been shown and is passed to showPermissionDialog on each later call.
     */
    private boolean permissionRequested = false;
    private Typeface headingTypeface;
    private Typeface bodyTypeface;
    private TextView statusText, progressText, upgradeView;
    private LinearLayout menuLayout;
    private LinearLayout progressLayout;
    private RelativeLayout footerLayout, bannerLayout;
    /**
     * Time of the last accepted tap on the elapsedRealtime clock. onCreate sets it to the creation
     * time, so taps in the first second are ignored.
     */
    private long lastClickTime = 0;
    private SharedPreferences preferences;

    /**
     * Both launchers are registered in onCreate, which the activity result API requires to happen
     * before the activity is started. Their callbacks re-check the permission rather than reading
     * the result map.
     */
    private ActivityResultLauncher<String[]> historyPermissionLauncher;
    private ActivityResultLauncher<String[]> migrationPermissionLauncher;

    /**
     * Builds diagnostic text for the migration failure email. For each DCIM entry whose path
     * contains the stickers folder name, it reports the item count of its category1 subfolder if
     * one exists, otherwise the folder's own count. When a listing returns null, or the entry is
     * not a directory, it reports canRead instead. It returns an empty string when nothing
     * matches, and ends with " Error " plus the message if anything throws.
     */
    private String buildStorageReport() {
        StringBuilder errorBuilder = new StringBuilder();
        try {
            File externalPath;
            final File DATA_DIRECTORY_ROOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // listFiles returns null when the directory is missing or unreadable, so the null
            // check skips the whole scan in that case.
            File[] contents = DATA_DIRECTORY_ROOT.listFiles();
            if (contents != null) {
                for (File item : contents) {
                    Log.i("file1", "" + item.getAbsolutePath());
                    String path = item.getAbsolutePath();
                    // A plain substring test, so any DCIM entry whose path merely includes the
                    // folder name is also reported.
                    if (path.contains(STICKERS_FOLDER_NAME)) {
                        externalPath = new File(path);
                        if (externalPath.isDirectory()) {
                            File sub = new File(path + File.separator + "category1");
                            if (sub.exists() && sub.isDirectory()) {
                                File[] subContent = sub.listFiles();
                                if (subContent != null) {
                                    int countInSubDir = subContent.length;
                                    // Produces lines such as "<path>/category1 No. of Items 12"
                                    // followed by a newline.
                                    errorBuilder.append(sub.getAbsolutePath()).append(" No. of Items ").append(countInSubDir).append("\n");
                                } else {
                                    errorBuilder.append(sub.getAbsolutePath()).append(" File Readable ").append(sub.canRead()).append("\n");
                                }
                            } else {
                                File[] subContent = externalPath.listFiles();
                                if (subContent != null) {
                                    int countInSubDir = subContent.length;
                                    errorBuilder.append(path).append(" No. of Items ").append(countInSubDir).append("\n");
                                } else {
                                    errorBuilder.append(path).append(" File Readable ").append(externalPath.canRead()).append("\n");
                                }
                            }
                        } else {
                            errorBuilder.append(path).append(" File Readable ").append(externalPath.canRead()).append("\n");
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
            errorBuilder.append(" Error ").append(e.getMessage());
        }

        return errorBuilder.toString();
    }

    /**
     * Callback for the saved-history permission request. If the image permission is now granted it
     * opens the history screen. Otherwise it shows the explanation dialog again, wired to the same
     * launcher so the user can retry.
     */
    private void onHistoryPermissionResult(Map<String, Boolean> result) {
        PermissionHelper.PermissionType type = PermissionHelper.PermissionType.IMAGE;
        if (PermissionHelper.isGranted(this, type)) {
            // The answer to the prompt, not a tap: no debounce, however soon it comes.
            startActivity(new Intent(this, SavedHistoryActivity.class));
        } else {
            PermissionHelper.showPermissionDialog(this, getApplication().getString(StringIds.appName), permissionRequested, type, historyPermissionLauncher);
            permissionRequested = true;
        }
    }

    /**
     * Callback for the startup migration permission request. A grant starts the migration; a
     * refusal shows the explanation dialog again with the migration launcher.
     */
    private void onMigrationPermissionResult(Map<String, Boolean> result) {
        PermissionHelper.PermissionType type = PermissionHelper.PermissionType.IMAGE;
        if (PermissionHelper.isGranted(this, type)) {
            onStartMigration();
        } else {
            PermissionHelper.showPermissionDialog(this, getApplication().getString(StringIds.appName), permissionRequested, type, migrationPermissionLauncher);
            permissionRequested = true;
        }
    }

    /**
     * Only Title and body are displayed. msg and errorMsg go into the email text, which is msg, a
     * blank line, errorMsg, a blank line, then the device info label and DensityUtil's device
     * details.
     */
    private void showFeedbackDialog(final String Title, String body, final String msg, final String errorMsg) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Content must be set before the findViewById calls below, which look up views inside this
        // layout.
        dialog.setContentView(LayoutIds.dialogFeedback);

        TextView tv = dialog.findViewById(ViewIds.feedbackTitle);
        tv.setTypeface(headingTypeface);
        tv.setText(Title);

        TextView tv1 = dialog.findViewById(ViewIds.textPoint2);
        tv1.setTypeface(headingTypeface);
        tv1.setText(body);

        Button btn = dialog.findViewById(ViewIds.buttonNo);
        btn.setTypeface(headingTypeface);
        btn.setText(getResources().getString(StringIds.cancel));

        Button btn1 = dialog.findViewById(ViewIds.buttonYes);
        btn1.setTypeface(headingTypeface);
        btn1.setText(getResources().getString(StringIds.sendReport));
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the email app is launched, whether or not
                // launching succeeds.
                dialog.dismiss();

                // ACTION_SENDTO with a mailto: URI limits the choice to email apps. If none is
                // installed, startActivity throws ActivityNotFoundException, which is caught and
                // logged below.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(StringIds.feedbackEmail)});
                // The subject carries the app name and a fixed version suffix.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(StringIds.appName) + " V1.9 12");
                emailIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + errorMsg + "\n\n" + getResources().getString(StringIds.deviceInfo) + "\n" + DensityUtil.getDeviceInfo(MainActivity.this));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    new CrashLogger().log(e, "Exception");
                }
            }
        });
        dialog.show();
    }

    /**
     * Debounce shared by the menu, ratio-dialog and status-text taps. With lastClickTime 5000 ms,
     * a tap at 5600 gives a gap of 600, which is under 1000, so it returns false and leaves
     * lastClickTime unchanged. A tap at 6100 passes and becomes the new reference. Rejected taps
     * therefore never extend the window, and elapsedRealtime is unaffected by wall-clock changes.
     */
    private boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_DELAY_MILLIS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Runs the migration off the UI thread. onPreExecute swaps the menu for the progress view,
     * doInBackground migrates every local template and sticker path and returns one Option per
     * item, and onPostExecute reports failures and restores the menu. It is started with no
     * parameters, and the param argument is not read.
     */
    public class MigrationTask extends AsyncTask<String, Void, ArrayList<Option>> {
        @Override
        protected void onPreExecute() {
            menuLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(String.format("%s..", getResources().getString(StringIds.migratingData)));
        }

        @Override
        protected ArrayList<Option> doInBackground(String... param) {
            ArrayList<Option> options = new ArrayList<>();
            try {
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);
                ArrayList<TemplateInfo> templateInfos = databaseHandler.getLocalTemplates();
                ArrayList<TemplateInfo> stickerInfos = databaseHandler.getLocalStickers();
                // The percent step per item is 100 divided by the item count. For 4 items the step
                // is 25, so the label reads 25, 50, 75 and 100 percent. The division is skipped
                // when the count is zero.
                int size = templateInfos.size() + stickerInfos.size();
                float progressPer = 100f;
                if (size > 0) progressPer = progressPer / size;
                // With nothing to move, a single successful Option is returned. It counts as a
                // success, so no dialog appears.
                if (size == 0) {
                    options.add(new Option("",
                            true,
                            MainActivity.this.getString(StringIds.noDataFound),
                            ""));
                } else {
                    // Templates are processed first, then stickers, in one combined list.
                    ArrayList<TemplateInfo> migrationInfo = new ArrayList<>(templateInfos);
                    migrationInfo.addAll(stickerInfos);
                    int counter = 0;
                    Option option;
                    int successCount = 0;
                    for (TemplateInfo info : migrationInfo) {
                        option = MainActivity.this.migrateItem(info);
                        counter++;
                        // The value is copied into a final local so the Runnable can capture it.
                        // The Runnable is posted with runOnUiThread because views may only be
                        // touched on the UI thread.
                        final int progress = (int) (counter * progressPer);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress number is concatenated into the format string, and
                                // "%%" prints a literal percent sign after it.
                                progressText.setText(String.format("%s.. " + progress + "%%", getResources().getString(StringIds.migratingData)));
                            }
                        });
                        if (option.successful) successCount++;
                        options.add(option);
                    }
                    // Source files are deleted only when every item reported success. A single
                    // failure leaves all originals in place. Items whose source file was already
                    // missing count as successful, and deleteFileAndScan skips files that do not
                    // exist.
                    if (successCount == migrationInfo.size()) {
                        for (TemplateInfo info : migrationInfo) {
                            MainActivity.this.deleteFileAndScan(info.getPath());
                        }
                    }
                    databaseHandler.close();
                }
            } catch (Error | Exception error) {
                error.printStackTrace();
                new CrashLogger().log(error, "Exception");
                options.add(new Option("",
                        false,
                        error.getMessage(),
                        ""));
            }

            return options;
        }

        @Override
        protected void onPostExecute(ArrayList<Option> metadata) {
            showMigrationResult(metadata);
        }

        /**
         * Successful Options are counted as moved and the rest as failed. Only the first failure
         * of each of the four kinds gets a detail line; later ones are only counted.
         */
        private void showMigrationResult(ArrayList<Option> metadata) {
            int moved = 0, failed = 0;
            StringBuilder builder = new StringBuilder();
            boolean masterURLAlreadyWritten = false,
                    infoURLAlreadyWritten = false,
                    tempPathWritten = false,
                    stickerPathWritten = false;
            for (Option info : metadata) {
                if (info.successful) {
                    moved++;
                    continue;
                }
                failed++;
                // The kind is stored on Option as an enum name string, so it is compared with
                // name(). A failure whose kind is empty, such as the one added by the catch in
                // doInBackground, matches none of the four branches and is only counted.
                if (info.imageKind.equals(TemplateInfo.ImageKind.TEMPLATE_MASTER_THUMB.name()) && !masterURLAlreadyWritten) {
                    builder.append("\n");
                    builder.append(" DataPath ").append(info.dataPath)
                            .append(" MigrateSuccessful ").append(info.successful)
                            .append(" Message ").append(info.message)
                            .append(" Type ").append(info.imageKind);
                    masterURLAlreadyWritten = true;
                } else if (info.imageKind.equals(TemplateInfo.ImageKind.TEMPLATE_INFO_THUMB.name()) && !infoURLAlreadyWritten) {
                    builder.append("\n");
                    builder.append(" DataPath ").append(info.dataPath)
                            .append(" MigrateSuccessful ").append(info.successful)
                            .append(" Message ").append(info.message)
                            .append(" Type ").append(info.imageKind);
                    infoURLAlreadyWritten = true;
                } else if (info.imageKind.equals(TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH.name()) && !tempPathWritten) {
                    builder.append("\n");
                    builder.append(" DataPath ").append(info.dataPath)
                            .append(" MigrateSuccessful ").append(info.successful)
                            .append(" Message ").append(info.message)
                            .append(" Type ").append(info.imageKind);
                    tempPathWritten = true;
                } else if (info.imageKind.equals(TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH.name()) && !stickerPathWritten) {
                    builder.append("\n");
                    builder.append(" DataPath ").append(info.dataPath)
                            .append(" MigrateSuccessful ").append(info.successful)
                            .append(" Message ").append(info.message)
                            .append(" Type ").append(info.imageKind);
                    stickerPathWritten = true;
                }
            }
            // The storage report is built on the UI thread here, and only when something failed.
            // The email text starts like "Files Migrating Successful =  3 Files Migrating
            // UnSuccessful 1", followed by the detail lines and the report.
            if (failed > 0) {
                String storageReport = buildStorageReport();
                String additionalInfo = "Files Migrating Successful = "
                        + " " + moved + " Files Migrating UnSuccessful " + failed + builder +
                        "\n\n" + storageReport;
                showFeedbackDialog(getResources().getString(StringIds.migrationFailed),
                        getResources().getString(StringIds.migrationFailedMessage),
                        getResources().getString(StringIds.migrationFailed),
                        additionalInfo);
            }

            // The menu is restored whether or not the failure dialog was shown.
            menuLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides what to do with one stored path, based on which marker it contains. Old-marker
     * paths: if the file is missing, the database path is cleared to "" and the item counts as
     * successful. If the file exists but is unreadable, the path is rewritten to the recovered
     * form and the item fails. If it is readable, it is copied. Recovered-marker paths: missing or
     * unreadable files fail, readable ones are copied. A path with neither marker yields a
     * path-not-matched failure. It is called from MigrationTask's background thread.
     */
    public Option migrateItem(TemplateInfo info) {
        boolean dataUpdateSuccessful = false;
        String path = info.getPath();
        Option option = null;
        File file = new File(path);
        if (path.contains(OLD_DATA_MARKER)) {
            if (!file.exists()) {
                // Only template temp paths and sticker paths are updated. For any other kind,
                // dataUpdateSuccessful stays false and the message reports the update as failed.
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);
                if (info.getKind() == TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateTemplatePath("",
                            info.getTemplateId());
                } else if (info.getKind() == TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateComponentPath("",
                            info.getTemplateId());
                }
                databaseHandler.close();
                String successString = getResources().getString(dataUpdateSuccessful ?
                        StringIds.updateSuccessful : StringIds.updateFailed);
                // Reported as successful even if the database update failed. Only the message
                // reflects the update result.
                return new Option(file.getAbsolutePath(),
                        true,
                        successString + " " + getResources().getString(StringIds.fileNotFound),
                        info.getKind().name());
            } else if (!file.canRead()) {
                // String.replace swaps every occurrence of the slash-dot marker, not just the
                // first, so a path with two dotted segments gets both rewritten.
                String recoveredPath = path.replace(OLD_DATA_MARKER, RECOVERED_DATA_MARKER);
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);
                if (info.getKind() == TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateTemplatePath(recoveredPath,
                            info.getTemplateId());
                } else if (info.getKind() == TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateComponentPath(recoveredPath,
                            info.getTemplateId());
                }
                databaseHandler.close();
                String successString = getResources().getString(dataUpdateSuccessful ?
                        StringIds.updateSuccessful : StringIds.updateFailed);
                // Always a failure, because the file still could not be read, even when the new
                // path was stored.
                return new Option(info.getPath(),
                        false,
                        successString + " "
                                + getResources().getString(StringIds.newPath)
                                + " " + recoveredPath + " "
                                + getResources().getString(StringIds.fileNotReadable) + " " + file.getAbsolutePath(),
                        info.getKind().name());
            } else {
                option = copyAndRegisterFile(file, info);
            }
        }

        if (path.contains(RECOVERED_DATA_MARKER)) {
            if (!file.exists()) {
                option = new Option(file.getAbsolutePath(),
                        false, getResources().getString(StringIds.fileNotFound) + " " + file.getAbsolutePath(), info.getKind().name());
            } else if (!file.canRead()) {
                option = new Option(file.getAbsolutePath(),
                        false, getResources().getString(StringIds.fileNotReadable) + " " + file.getAbsolutePath(), info.getKind().name());
            } else {
                option = copyAndRegisterFile(file, info);
            }
        }
        // No matching path found
        if (option == null) {
            option = new Option(file.getAbsolutePath(),
                    false,
                    getResources().getString(StringIds.pathNotMatched) + " " + file.getAbsolutePath(),
                    info.getKind().name());
        }
        return option;
    }

    /**
     * Copies the file, keeping its name, into backgrounds or stickers under the app's external
     * Pictures folder. It then points the database row at the copy. The Option is successful only
     * when that database update succeeded.
     */
    private Option copyAndRegisterFile(File file, TemplateInfo info) {
        // Kinds other than template temp path and sticker leave the name empty, so those files
        // land directly in the Pictures folder itself.
        String directoryToCreate = "";
        if (info.getKind() == TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH) {
            directoryToCreate = "backgrounds";
        } else if (info.getKind() == TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH) {
            directoryToCreate = "stickers";
        }
        Option option = null;
        try {
            File root = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File dirToSave = new File(root, directoryToCreate);
            // A failed mkdirs throws, and the catch below turns that into a failed Option carrying
            // the message.
            if (!dirToSave.exists()) {
                if (!dirToSave.mkdirs()) {
                    throw new RuntimeException(getResources().getString(StringIds.createDirectoryFailed));
                }
            }
            // The copy keeps the source file name. If a file of that name already exists there it
            // is reused, and copyFile overwrites its contents.
            File localDirFile = new File(dirToSave.getPath() + File.separator + file.getName());
            if (!localDirFile.exists()) {
                // createNewFile is only attempted when the target is absent. If it returns false,
                // the method gives up early without copying.
                if (!localDirFile.createNewFile()) {
                    return new Option(file.getAbsolutePath(),
                            false,
                            getResources().getString(StringIds.createFileFailed)
                                    + " " + localDirFile.getAbsolutePath(),
                            info.getKind().name());
                }
            }
            // The database path is rewritten only after a complete copy, so a failed copy leaves
            // the row pointing at the original file.
            if (copyFile(file, localDirFile)) {
                boolean dataUpdateSuccessful = false;
                String outputLocation = localDirFile.getAbsolutePath();
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);
                if (info.getKind() == TemplateInfo.ImageKind.TEMPLATE_INFO_TEMP_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateTemplatePath(outputLocation,
                            info.getTemplateId());
                } else if (info.getKind() == TemplateInfo.ImageKind.COMPONENT_INFO_STICKER_PATH) {
                    dataUpdateSuccessful = databaseHandler.updateComponentPath(outputLocation,
                            info.getTemplateId());
                }
                databaseHandler.close();
                // On a failed update, the message also names the new location so the report shows
                // where the copy was left.
                String successString = dataUpdateSuccessful ?
                        getResources().getString(StringIds.updateSuccessful)
                        : getResources().getString(StringIds.updateFailed) + " " + outputLocation;
                option = new Option(file.getAbsolutePath(),
                        dataUpdateSuccessful,
                        successString,
                        info.getKind().name());
            } else {
                option = new Option(file.getAbsolutePath(),
                        false,
                        getResources().getString(StringIds.copyFailed)
                                + "\n"
                                + getResources().getString(StringIds.copyFrom)
                                + " "
                                + file.getAbsolutePath()
                                + "\n"
                                + getResources().getString(StringIds.copyTo)
                                + " " + localDirFile.getAbsolutePath(),
                        info.getKind().name());
            }
        } catch (Exception | Error error) {
            error.printStackTrace();
            new CrashLogger().log(error, "Exception");
            option = new Option(file.getAbsolutePath(),
                    false,
                    error.getMessage(),
                    info.getKind().name());
        }
        return option;
    }

    /**
     * Copies bytes in 1 KB chunks until read signals the end of the stream. try-with-resources
     * closes both streams even when a read or write throws. It returns true after a full copy,
     * including an empty source, which gives an empty target. It returns false, after logging, on
     * any exception.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        try (InputStream input = new FileInputStream(fromFile);
             OutputStream output = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }
        return false;
    }

    /**
     * Opens the editor with the chosen ratio string ("7:4" or "4:7" from showRatioDialog) and a
     * fixed set of other extras.
     */
    private void openPosterEditor(String ratio) {
        Intent intent = new Intent(this, PosterActivity.class);
        intent.putExtra("ratio", ratio);
        intent.putExtra("profile", "Color");
        intent.putExtra("hex", "ffffffff");
        intent.putExtra("loadUserFrame", true);
        startActivity(intent);
    }

    /**
     * The task runs only when a file exists at the path given by getDatabaseName. Otherwise the
     * menu is shown directly, so the screen is never left on the progress view.
     */
    private void onStartMigration() {
        DatabaseHandler handler = DatabaseHandler.getInstance(MainActivity.this);
        File dbFile = new File(handler.getDatabaseName());
        if (dbFile.exists()) {
            // Start Data Updation steps
            new MigrationTask().execute();
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the result of File.delete, and false when the file does not exist. The media-scanner
     * broadcast is sent whenever the file existed, even if deletion failed, so gallery apps can
     * drop their entry.
     */
    private boolean deleteFileAndScan(String fileFrom) {
        boolean success = false;
        try {
            File file = new File(fileFrom);
            if (file.exists()) {
                success = file.delete();
                // Let the media scanner know the file is gone
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }
        return success;
    }

    /**
     * Confirms leaving the app. For users without a purchase, a banner is attached to the dialog's
     * ad container; failures there are logged and the dialog still opens.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this,
                StyleIds.exitDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialogExit);
        dialog.setCancelable(true);
        // The copied window attributes get full width and wrapped height. They are applied only
        // after show(), together with the 0.7 dim amount and FLAG_DIM_BEHIND.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null)
            lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            if (app != null) {
                if (!app.hasPurchase()) {
                    try {
                        app.cardSdk.attachBanner(
                                dialog.findViewById(ViewIds.adContainer), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new CrashLogger().log(e, "Exception");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }

        TextView title = dialog.findViewById(ViewIds.dialogHeader);
        title.setTypeface(headingTypeface);
        TextView msg = dialog.findViewById(ViewIds.exitMessage);
        msg.setTypeface(bodyTypeface);

        Button no = dialog.findViewById(ViewIds.buttonNo);
        Button yes = dialog.findViewById(ViewIds.buttonYes);
        no.setTypeface(bodyTypeface);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });
        yes.setTypeface(bodyTypeface);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishing and then calling System.exit(0) ends the whole process, not just this
                // screen.
                MainActivity.this.finish();
                System.exit(0);

                dialog.dismiss();
            }
        });

        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Lets the user pick a landscape ("7:4") or portrait ("4:7") card before the editor opens. The
     * window setup matches showExitDialog.
     */
    public void showRatioDialog() {

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialogRatio);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (dialog.getWindow() != null)
            lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Head text Info
        TextView title = dialog.findViewById(ViewIds.dialogHeader);
        title.setTypeface(headingTypeface);

        TextView de1 = dialog.findViewById(ViewIds.textPoint1);
        de1.setTypeface(bodyTypeface);

        TextView de2 = dialog.findViewById(ViewIds.textPoint2);
        de2.setTypeface(bodyTypeface);

        RelativeLayout lsLayout = dialog.findViewById(ViewIds.landscapeLayout);
        RelativeLayout porLayout = dialog.findViewById(ViewIds.portraitLayout);

        lsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed whether or not the debounce allows the editor to open. A
                // choice tapped within a second of the tap that opened this dialog therefore just
                // closes it.
                if (isClickAllowed()) openPosterEditor("7:4");
                dialog.dismiss();
            }
        });

        porLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isClickAllowed()) openPosterEditor("4:7");
                dialog.dismiss();
            }
        });

        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimationStyle;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Only forwards to the superclass. Permission results arrive through the registered launchers
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Routes menu taps by view id, each behind isClickAllowed. For saved designs, an already
     * granted image permission opens the history screen. Otherwise either the explanation dialog
     * is shown (when the system advises a rationale) or the permission is requested directly, and
     * onHistoryPermissionResult handles the answer.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.createCardLayout) {
            if (isClickAllowed()) showRatioDialog();
        } else if (id == ViewIds.designerLogoLayout) {
            if (isClickAllowed()) startActivity(new Intent(this, DesignerLogoActivity.class));
        } else if (id == ViewIds.templatesLayout) {
            if (isClickAllowed()) startActivity(new Intent(this, TemplatesActivity.class));
        } else if (id == ViewIds.savedDesignsLayout) {
            if (isClickAllowed()) {
                PermissionHelper.PermissionType type = PermissionHelper.PermissionType.IMAGE;
                if (PermissionHelper.isGranted(MainActivity.this, type)) {
                    startActivity(new Intent(this, SavedHistoryActivity.class));
                } else if (PermissionHelper.shouldShowRationale(this, type)) {
                    PermissionHelper.showPermissionDialog(MainActivity.this, getApplication().getString(StringIds.appName), permissionRequested, type, historyPermissionLauncher);
                    permissionRequested = true;
                } else {
                    PermissionHelper.requestPermissions(historyPermissionLauncher, type);
                }
            }
        } else if (id == ViewIds.helpLayout) {
            if (isClickAllowed()) startActivity(new Intent(this, HelpAndFeedbackActivity.class));
        } else if (id == ViewIds.upgradeText) {
            if (isClickAllowed()) {
                // Uses the SDK's in-app upgrade flow when it reports one is available. Otherwise
                // it opens the store link from resources with ACTION_VIEW.
                if (app != null && app.cardSdk.isUpgradeAvailable()) {
                    app.cardSdk.launchUpgrade(this);
                } else {
                    String storeLink = getResources().getString(StringIds.storeLink);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(storeLink));
                    startActivity(marketIntent);
                }
            }
        }
    }

    /**
     * Setup order matters. Views are bound and the menu shown first, and the typefaces are loaded
     * before any setTypeface call. Both permission launchers are registered before the migration
     * check at the end, which may launch one of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        menuLayout = findViewById(ViewIds.menuLayout);
        progressLayout = findViewById(ViewIds.progressLayout);
        footerLayout = findViewById(ViewIds.footerLayout);
        progressText = findViewById(ViewIds.progressText);
        upgradeView = findViewById(ViewIds.upgradeText);

        TextView tv = findViewById(ViewIds.versionText);
        tv.setText(String.format("V %s", APP_VERSION));

        if (getApplication() instanceof BusinessCardApplication) {
            app = (BusinessCardApplication) getApplication();
        }
        // The menu starts visible. It stays that way when there is nothing to migrate, and is
        // hidden only once MigrationTask starts.
        menuLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        findViewById(ViewIds.createCardLayout).setOnClickListener(this);
        findViewById(ViewIds.designerLogoLayout).setOnClickListener(this);
        findViewById(ViewIds.templatesLayout).setOnClickListener(this);
        findViewById(ViewIds.savedDesignsLayout).setOnClickListener(this);
        findViewById(ViewIds.helpLayout).setOnClickListener(this);
        // Starting the debounce clock at creation makes taps within the first second after launch
        // do nothing.
        lastClickTime = SystemClock.elapsedRealtime();
        headingTypeface = AppConfig.getHeadingTypeface(this);
        bodyTypeface = AppConfig.getBodyTypeface(this);

        // Title Point1
        TextView title1 = findViewById(ViewIds.textPoint1);
        title1.setTypeface(bodyTypeface);
        statusText = findViewById(ViewIds.premiumText);
        statusText.setTypeface(bodyTypeface);
        // Title Point2
        TextView title2 = findViewById(ViewIds.textPoint2);
        title2.setTypeface(bodyTypeface);
        // Title Point3
        TextView title3 = findViewById(ViewIds.textPoint3);
        title3.setTypeface(bodyTypeface);
        // Title Point4
        TextView title4 = findViewById(ViewIds.textPoint4);
        title4.setTypeface(bodyTypeface);
        // Title Point5
        TextView title5 = findViewById(ViewIds.textPoint5);
        title5.setTypeface(bodyTypeface);
        // Ads
        TextView remove_ad = findViewById(ViewIds.removeAdsText);
        remove_ad.setTypeface(bodyTypeface);
        // The ad SDK is prepared only for users without a purchase. The upgrade title replaces the
        // text only when the SDK reports an upgrade.
        if (app != null) {
            if (!app.hasPurchase()) {
                app.cardSdk.prepare(this);
            }
            if (app.cardSdk.isUpgradeAvailable()) {
                upgradeView.setText(StringIds.upgradeTitle);
            }
        }
        // PRO Text Animation
        if (app != null && app.hasPurchase()) {
            findViewById(ViewIds.proLayout).setVisibility(View.GONE);
        } else {
            TextView proTxt = findViewById(ViewIds.proText);
            proTxt.setTypeface(Typeface.createFromAsset(getAssets(),
                    "akifont5.ttf"));
            Animation blinkAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), AnimIds.blink);
            proTxt.startAnimation(blinkAnimation);
        }

        bannerLayout = findViewById(ViewIds.bannerLayout);
        // Opens the premium screen with the reward-video dialog turned off, behind the same
        // debounce as the menu.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickAllowed()) {
                    Intent intent = new Intent(MainActivity.this, PremiumActivity.class);
                    intent.putExtra("showRewardVideoDialog", false);
                    startActivity(intent);
                }
            }
        });

        // Create History Storage Permission callback
        historyPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        this::onHistoryPermissionResult);

        // One handler instance is used for the one-time call and for counting the rows that may
        // need migration.
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);

        // Create Migration Storage Permission callback
        migrationPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        this::onMigrationPermissionResult);

        // Runs getTemplatesByType once, on first launch, and then stores the flag as false with
        // commit, which writes synchronously. If the call throws, the flag stays true and it is
        // retried on the next launch.
        boolean performDbOperation = preferences.getBoolean(PERFORM_DB_OPERATION_KEY, true);
        if (performDbOperation) {
            try {
                databaseHandler.getTemplatesByType("TEMPLATE", "DESC");
                databaseHandler.close();

                // Creating a new SharedPref entry
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(PERFORM_DB_OPERATION_KEY, false);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Rows with local file paths decide whether migration is needed. With zero rows, no
        // permission is asked for and the menu stays as it is.
        ArrayList<TemplateInfo> templateInfos = databaseHandler.getLocalTemplates();
        ArrayList<TemplateInfo> stickerInfos = databaseHandler.getLocalStickers();
        int size = templateInfos.size() + stickerInfos.size();
        Log.e("ResizableStickerView", "Size of Template data " + size);
        if (size > 0) {
            // The startup migration uses the same three-way permission flow as saved designs, but
            // with the migration launcher, so a grant leads to onStartMigration.
            PermissionHelper.PermissionType type = PermissionHelper.PermissionType.IMAGE;
            if (PermissionHelper.isGranted(MainActivity.this, type)) {
                onStartMigration();
            } else if (PermissionHelper.shouldShowRationale(this, type)) {
                PermissionHelper.showPermissionDialog(MainActivity.this, getApplication().getString(StringIds.appName), permissionRequested, type, migrationPermissionLauncher);
                permissionRequested = true;
            } else {
                PermissionHelper.requestPermissions(migrationPermissionLauncher, type);
            }
        }
    }

    /**
     * Runs on every return to this screen, so a purchase made in the premium screen is reflected
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the promotional layout and cancelling its animation is wrapped so that a failure
        // there is only logged, and the status text below is still updated.
        try {
            if (app != null && app.hasPurchase()) {
                bannerLayout.setVisibility(View.VISIBLE);
                findViewById(ViewIds.proLayout).setVisibility(View.GONE);
                findViewById(ViewIds.proText).getAnimation().cancel();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Exception");
        }
        // Status text switches between the premium-active and go-premium strings according to the
        // current purchase state.
        if (app != null && app.hasPurchase()) {
            statusText.setText(getResources().getString(StringIds.premiumActive));
        } else {
            statusText.setText(getResources().getString(StringIds.goPremium));
        }
        // The banner is reattached to the main ad container on each resume, with false as the
        // second argument, unlike the exit dialog's true.
        if (app != null) {
            app.cardSdk.attachBanner(findViewById(ViewIds.adContainer), false);
        }
    }
}
