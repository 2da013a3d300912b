/*
 * Sends a caught throwable to Firebase Crashlytics, first logging the event string as a breadcrumb
 * and then recording the exception as non-fatal.
 */
package app.log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import reporting.ErrorReporter;
import tracking.ExceptionTracker;

public class CrashLogger implements ErrorReporter, ExceptionTracker {

    @Override
    public void log(Throwable throwable, String eventString) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(eventString);
        crashlytics.recordException(throwable);
    }
}
