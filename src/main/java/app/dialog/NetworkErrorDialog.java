/*
 * Builds and immediately shows an error dialog from a layout that holds a title and an underlined
 * reload link, then returns the shown dialog so the caller can dismiss it later.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;

public class NetworkErrorDialog {

    public interface ReloadListener{
        void onclick(Dialog dialog);
    }

    public static Dialog createErrorDialog(Context context, String title, ReloadListener listener) {
        LinearLayout layout =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.network_error_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        TextView reload = layout.findViewById(R.id.reload_page);
        TextView titleText = layout.findViewById(R.id.title);
        titleText.setText(title);
        reload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is handed to the listener, and the click does not dismiss it by
                // itself. With no listener set, the reload link does nothing.
                if (listener != null) {
                    listener.onclick(dialog);
                }
            }
        });
        // Touches outside do not close it, so it stays until code dismisses it or back cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
