/*
 * Single-method callback that passes a changed value together with a viewName string.
 */
package app.eldavio.ui;

public interface ValueChangeListener {
    void onValueChanged(String value, String viewName);
}
