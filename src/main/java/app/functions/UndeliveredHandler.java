/*
 * Callback through which BufferedChannel passes the elements it drops under DROP_OLDEST or
 * DROP_LATEST.
 */
package app.functions;

/**
 * Receives an element that a channel dropped or a value that could not be delivered.
 */
public interface UndeliveredHandler {
    void onUndelivered(Object element);
}
