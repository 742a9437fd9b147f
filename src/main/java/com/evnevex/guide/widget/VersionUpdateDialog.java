/*
 * Non-cancelable dialog that shows update download progress as a percentage bar and label, with a
 * free-text info line. Callers push byte counts through updateProgress and set status text through
 * setInfo.
 */
package com.evnevex.guide.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnevex.guide.R;

public class VersionUpdateDialog extends Dialog {

    private Context context;
    private ProgressBar progressBar;
    private TextView stepText;
    private TextView infoText;

    public VersionUpdateDialog(Context context) {
        super(context, R.style.VersionDialog);
        this.context = context;
        this.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.z_version_update_layout, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.version_update_progress);
        stepText = (TextView) layout.findViewById(R.id.version_update_step);
        infoText = (TextView) layout.findViewById(R.id.version_update_info);
        setContentView(layout);
    }

    /**
     * max must be positive. The percent is progress*100/max in long arithmetic with truncation, so
     * 512 of 2048 gives 25, and a max of 0 throws ArithmeticException.
     */
    public void updateProgress(long max, long progress) {
        // The bar is fixed to 0..100 so it takes the percent directly instead of raw byte counts
        // that may exceed int range.
        progressBar.setMax(100);
        Long step = progress * 100 / max;
        progressBar.setProgress(step.intValue());
        stepText.setText(String.valueOf(step) + "%");
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }

}
