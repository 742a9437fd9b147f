/*
 * Opens a remote PDF, downloading it first into the app's external cache directory when no cached
 * copy exists. showFile is the entry point. getLocalFilePath maps the URL to a cache file named
 * after the last path segment, and an existing file is opened through a view intent. Otherwise
 * download fetches it and, on success, calls showFile again so that the now-cached file opens.
 * Subclasses receive start, progress, success and error callbacks through the four abstract
 * methods.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnevex.tools.Logger;

import app.util.FileUriHelper;

import download.DownloadCallback;
import download.Downloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseDownloadView extends FrameLayout {

    public BaseDownloadView(@NonNull Context context) {
        super(context);
    }

    public BaseDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns without action for empty or non-http(s) URLs. The cache name is everything after the
     * last slash, so two URLs ending in the same name share one cache file.
     */
    private void download(final String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String endStr = url.substring(url.lastIndexOf("/")+1);
        String filePath = getContext().getExternalCacheDir().getPath() + File.separator + endStr;
        try {
            String downloadUrl = URLEncoder.encode(url, "utf-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/")
                    .replaceAll("%3F", "?")
                    .replaceAll("%26", "&")
                    .replaceAll("%3D", "=")
                    .replaceAll("%25", "%");
            Logger.log("下载文件地址：" + downloadUrl);
            Downloader.getInstance().download(downloadUrl, filePath, new DownloadCallback() {
                @Override
                public void onSuccess(final File file) {
                    // The second showFile call now finds the cached file and opens it; the
                    // subclass is told of success after that open attempt.
                    showFile(url);
                    onSuccess2(url);
                }

                @Override
                public void onError(String msg) {
                    onError2();
                }

                @Override
                public void onStart() {
                    onStart2();
                }

                @Override
                public void onUpdateProgress(long total, long current) {
                    int progress = (int) (Double.longBitsToDouble(current) / Double.longBitsToDouble(total) * 100);
                    Logger.log("下载中 total:" + total + " current:" + current + " progress:" + progress);
                    // The subclass always receives 100 as the maximum, so the progress it gets is
                    // a percentage.
                    onProgress(progress,100);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty path (for an unusable URL) and "0" (not yet cached) both lead to download, which
     * itself ignores unusable URLs.
     */
    public void showFile(String url) {
        String filePath = getLocalFilePath(url);
        if (TextUtils.isEmpty(filePath) || "0".equals(filePath)) {
            download(url);
        } else {
            openPdf(filePath);
        }
    }

    /**
     * Returns the cached file path, "0" if it is not cached yet, or "" for a non-http url.
     */
    public String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return "";
        }
        // Uses the same naming rule as download, so both resolve a URL to the same cache file.
        String endStr = url.substring(url.lastIndexOf("/")+1);
        String filePath = getContext().getExternalCacheDir().getPath() + File.separator + endStr;

        boolean isFileExists = new File(filePath).exists();
        String localPath = isFileExists ? filePath : "0";
        return localPath;
    }

    /**
     * The file is shared through a URI from FileUriHelper with read permission granted, and it is
     * always opened as application/pdf whatever its name. FLAG_ACTIVITY_NEW_TASK lets the activity
     * start from a context that is not an Activity.
     */
    private void openPdf(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileUriHelper.getFileUri(getContext(), new File(filePath));
            intent.setDataAndType(uri, "application/pdf");
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Subclass hooks called from download: onStart2 when the download begins, onProgress as bytes
     * arrive, onSuccess2 with the original URL after the file is opened, and onError2 on failure.
     */
    public abstract void onError2();

    public abstract void onSuccess2(String url);

    public abstract void onProgress(final int progress, final int max);

    public abstract void onStart2();
}
