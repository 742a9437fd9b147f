/*
 * Download button for a journey PDF, made of a progress bar and a status label. BaseDownloadView
 * callbacks change the label to downloading, itinerary ready, or download again. setProgressView
 * sets the starting state from whether getLocalFilePath reports a local copy.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;

public class JourneyDownloadView extends BaseDownloadView {

    /**
     * Both views are looked up in onFinishInflate, so this class must be inflated from a layout
     * that contains those ids.
     */
    private ProgressBar progressBar;
    private TextView statusText;

    public JourneyDownloadView(Context context) {
        super(context);
    }

    public JourneyDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.journey_download_progress);
        statusText = findViewById(R.id.journey_download_text);
    }

    @Override
    public void onSuccess2(String localUrl) {
        progressBar.setVisibility(View.VISIBLE);
        // The label changes to "PDF itinerary" to show the file is ready.
        statusText.setText("PDF行程单");
    }

    @Override
    public void onError2() {
        progressBar.setVisibility(View.VISIBLE);
        // The label returns to "download itinerary" so the user can try again.
        statusText.setText("下载行程单");
    }

    @Override
    public void onStart2() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("下载中…");
    }

    @Override
    public void onProgress(int current, int count) {
        // The max is fixed at 100 and count is ignored, so the bar reads current as a value out of
        // 100.
        progressBar.setMax(100);
        progressBar.setProgress(current);
        statusText.setText("下载中…");
    }

    public void setProgressView(String url) {
        String fileName = getLocalFilePath(url);
        if (!TextUtils.isEmpty(url) && !"0".equals(fileName)) {
            progressBar.setMax(100);
            progressBar.setProgress(100);
            // Calling onSuccess2 here makes an already-downloaded file show the same label as a
            // download that just finished.
            onSuccess2(url);
        } else {
            progressBar.setProgress(0);
            progressBar.setMax(100);
        }
    }
}
