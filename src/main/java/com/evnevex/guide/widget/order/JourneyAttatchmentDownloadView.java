/*
 * Shows download progress for a journey attachment in a single progress bar. BaseDownloadView
 * callbacks drive it: start and error reset the bar, progress follows current and count, and
 * success fills it. setProgressView sets the initial state from whether getLocalFilePath reports a
 * local copy for the URL.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

public class JourneyAttatchmentDownloadView extends BaseDownloadView {

    /**
     * Assigned only in onFinishInflate, so this view must be inflated from a layout that contains
     * journey_attatchment_download_progress.
     */
    ProgressBar progressBar;

    public JourneyAttatchmentDownloadView(@NonNull Context context) {
        super(context);
    }

    public JourneyAttatchmentDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.journey_attatchment_download_progress);
    }

    public void setProgressView(String url) {
        String fileName = getLocalFilePath(url);
        // The bar is full when the URL is non-empty and getLocalFilePath does not return the
        // string "0". Otherwise it is reset to 0 out of 100.
        if (!TextUtils.isEmpty(url) && !"0".equals(fileName)) {
            progressBar.setMax(100);
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress(0);
            progressBar.setMax(100);
        }
    }

    @Override
    public void onSuccess2(String localFile) {
        progressBar.setMax(100);
        progressBar.setProgress(100);
    }

    @Override
    public void onError2() {
        progressBar.setMax(0);
        progressBar.setProgress(0);
        Toast.makeText(HBCApplication.instance, "下载凭证失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart2() {
        progressBar.setMax(0);
        progressBar.setProgress(0);
        Toast.makeText(HBCApplication.instance, "开始下载", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int current, int count) {
        // Max is set before progress so the value is measured against this download's own count.
        // For example, current 30 of count 60 shows half full.
        progressBar.setMax(count);
        progressBar.setProgress(current);
    }
}
