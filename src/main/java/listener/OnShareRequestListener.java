/*
 * Single callback without arguments; implementers put the share action in onShareRequested.
 */
package listener;

/**
 * Runs the share once the interstitial is done.
 */
public interface OnShareRequestListener {
    void onShareRequested();
}
