/*
 * Callback pair that reports whether a media delete succeeded or failed, with a message.
 */
package v0;

/**
 * Answer of MediaFinder.deleteMedia.
 */
public interface DeleteListener {
    void onItemDeleted();

    void onDeleteFailed(String msg);
}
