/*
 * Shows a toast whose view is inflated from a custom layout, with the message placed in that
 * layout's text view. Callers build it through makeText, may adjust placement with setGravity,
 * then call show. The one Toast created in the constructor backs both calls.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.R;

public class CustomToast {

    private Toast toast;

    private CustomToast(Context context, CharSequence message, int duration) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toastView = layoutInflater.inflate(R.layout.hbc_toast_view, null);
        TextView textView = (TextView) toastView.findViewById(R.id.hbc_toast_view_tips_txt);
        textView.setText(message);

        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastView);
    }

    /**
     * Factory with the same call shape as Toast.makeText; duration is passed straight to
     * Toast.setDuration.
     */
    public static CustomToast makeText(Context context, CharSequence message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public void show() {
        if (null != toast) {
            toast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (null != toast) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
