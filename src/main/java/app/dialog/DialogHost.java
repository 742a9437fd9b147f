/*
 * Callback pair a DialogManager uses to show and hide dialogs.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogHost {

    void onShown(Dialog dialog);

    void onHide();

}
