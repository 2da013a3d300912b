/*
 * Same log signature as ErrorReporter: the throwable, then a short event text.
 */
package tracking;

/**
 * Tracks a caught exception with a short description of where it happened.
 */
public interface ExceptionTracker {
    void log(Throwable throwable, String eventString);
}
