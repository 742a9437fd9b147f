/*
 * Lazily created singleton that forwards show and dismiss requests to one registered DialogHost.
 * When no host is set, both calls do nothing.
 */
package app.dialog;

import android.app.Dialog;

public class DialogManager {

    private static DialogHost listener;

    private DialogManager() {
    }

    public void setListener(DialogHost listener) {
        this.listener = listener;
    }

    private static DialogManager instance;

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static DialogManager getInstance(){
        if (instance==null){
            synchronized (DialogManager.class){
                if (instance==null){
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showDialog(Dialog dialog) {
        if (listener != null) {
            listener.onShown(dialog);
        }
    }

    public void dismissDialog() {
        if (listener != null) {
            listener.onHide();
        }
    }

}
