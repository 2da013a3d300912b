/*
 * A single-method callback interface: the caller calls openShare on whoever implements it to carry
 * on with sharing.
 */
package c1;

/**
 * Goes on with sharing once the interstitial is done.
 */
public interface ShareListener {
    void openShare();
}
