/*
 * Five plain states; nothing in this enum moves a view between them.
 */
package template;

/**
 * Where a DynamicTemplateView's drawing stands.
 */
public enum LoadState {
    INITIALIZED,
    ISRUNNING,
    COMPLETE,
    CANCELLED,
    DETACHEDFROMWINDOW
}
