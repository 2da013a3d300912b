/*
 * MediaFinder and ShareUtil take one; ShareUtil reports failed shares by method name.
 */
package reporting;

/**
 * Reports a caught error with a short description of where it happened.
 */
public interface ErrorReporter {
    void log(Throwable throwable, String eventString);
}
