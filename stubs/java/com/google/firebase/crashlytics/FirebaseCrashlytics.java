package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, which no registry here serves: it keeps what it is told, in
 * order, and writes it to the log.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Object> reports = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        reports.add(message);
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Unlike Firebase Crashlytics, which uploads non-fatal reports, this only keeps the throwable
     * and logs it.
     */
    public void recordException(Throwable throwable) {
        reports.add(throwable);
        Log.e(TAG, "recorded", throwable);
    }

    /**
     * What was logged and recorded so far, oldest first.
     */
    public List<Object> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
