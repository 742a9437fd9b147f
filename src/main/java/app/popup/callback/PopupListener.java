/*
 * Popup callback. onAction fires when a top banner is dragged away; onResult carries a result
 * object.
 */
package app.popup.callback;

public interface PopupListener {
    void onAction();
    void onResult(Object result);

}
