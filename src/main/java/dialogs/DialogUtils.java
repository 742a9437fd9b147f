package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Small dialogs the forms share: a failed load offered again.
 */
public class DialogUtils {

    public interface DialogListener {
        void onclick(Dialog dialog);
    }

    /** Shows "title" with a retry button; the listener gets the dialog to dismiss and loads again. */
    public static void showRetryDialog(Context context, String title, final DialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton("取消", null)
                .create();
        dialog.setButton(Dialog.BUTTON_POSITIVE, "重试", (d, which) -> {
            if (listener != null) {
                listener.onclick(dialog);
            }
        });
        dialog.show();
    }
}
