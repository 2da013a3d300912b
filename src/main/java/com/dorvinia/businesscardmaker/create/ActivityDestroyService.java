/*
 * Keeps two file paths taken from its start intent and, when the app's task is removed, deletes
 * the file at the old path if a file exists at the new path, then stops itself. Deletion falls
 * back from a plain delete to a delete through the canonical path and then to the app's private
 * files directory, and a media scan is requested for the path afterwards.
 */
package com.dorvinia.businesscardmaker.create;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import res.StringIds;

import app.log.CrashLogger;

public class ActivityDestroyService extends Service {

    /**
     * Both paths start empty and are replaced by the "newPath" and "oldpath" extras on each start;
     * a missing extra gives null.
     */
    private String oldPath = "";
    private String newPath = "";

    /**
     * Each fallback runs only while the file still exists, so the result reflects the last delete
     * attempted.
     */
    private boolean deleteMediaFile(String path) {
        File file;
        boolean result = false;
        try {
            file = new File(path);
            result = file.delete();
            if (file.exists()) {
                try {
                    result = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    new CrashLogger().log(e, "Exception");
                }
                if (file.exists()) {
                    // Context.deleteFile resolves the bare name inside the app's private files
                    // directory, so only the last path segment is used.
                    result = getApplicationContext().deleteFile(file.getName());
                }
            }

            // The scan broadcast is sent whether or not deletion succeeded, so the media index
            // rechecks the path either way.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            // Any failure is logged and shown as a short toast; result keeps whatever the last
            // attempt returned.
            new CrashLogger().log(e, "Exception");

            Toast.makeText(this, getResources().getString(StringIds.errorMessage), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.i("testing", "onBind called");
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.i("testing", "onCreate called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("testing", "onDestroy called");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.i("testing", "onRebind called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("testing", "onStartCommand called");
        // With no intent there are no paths to act on, so the service stops at once.
        if (intent != null) {
            newPath = intent.getStringExtra("newPath");
            oldPath = intent.getStringExtra("oldpath");

        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("testing", "onTaskRemoved called");
        super.onTaskRemoved(rootIntent);

        // Once the new file exists, the old one is no longer needed.
        if (new File(newPath).exists()) {

            deleteMediaFile(oldPath);
        }
        // Stops whether or not anything was deleted, since the task is gone.
        stopSelf();
    }


}
