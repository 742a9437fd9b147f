/*
 * Opens a PDF given by an http or https URL, reusing a copy in the app's external cache if one
 * exists and downloading it there otherwise. A found file is shown with a view intent of type
 * application/pdf. On a successful download, openPDF runs again; that second pass finds the cached
 * file and shows it.
 */
package com.evnevex.guide.data.function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.tools.Logger;

import app.util.FileUriHelper;

import download.DownloadCallback;
import download.Downloader;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@BindFunction(72)
public class OpenPdfFunction extends ActionBase<OpenPdfFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, OpenPdfFunction.Data data) {
        if (data!=null && !TextUtils.isEmpty(data.value)) {
            openPDF(data.value);
        }
    }

    public static void openPDF(String pdfUrl) {
        String fileName = OpenPdfFunction.isLocalPdf(pdfUrl);
        // isLocalPdf returns the full path, "0" when the file is absent, or "" for a URL that is
        // not http(s). Both of the last two go to downloadPdf, which drops the "" case again.
        if (!TextUtils.isEmpty(fileName) &&  !"0".equals(fileName)) {
            OpenPdfFunction.showPdfInfo(fileName);
        } else {
            OpenPdfFunction.downloadPdf(pdfUrl);
        }
    }

    /**
     * 判断是否有本地pdf
     */
    public static String isLocalPdf(String pdfUrl) {
        if (TextUtils.isEmpty(pdfUrl)) {
            return "";
        }
        if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
            return "";
        }
        // The file name is everything after the last slash, so a query string stays in it: a URL
        // ending in /docs/a.pdf?v=2 maps to the cache path ending in a.pdf?v=2.
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        String filePath = HBCApplication.context.getExternalCacheDir().getPath() + File.separator + fileName;
        File remoteFile = new File(filePath);
        return remoteFile.exists() ? filePath : "0";
    }

    /**
     * 展示pdf
     */
    private static void showPdfInfo(String path) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the viewer app open the URI that FileUriHelper returns for the
            // cached file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(path);
            Uri uri = FileUriHelper.getFileUri(HBCApplication.context, file);
            intent.setDataAndType(uri, "application/pdf");
            PackageManager localPackageManager = HBCApplication.context.getPackageManager();
            // If no installed activity accepts this intent, a long toast is shown instead.
            if (localPackageManager.resolveActivity(intent, 0) == null) {
                Toast.makeText(HBCApplication.context, "不支持文件格式", Toast.LENGTH_LONG).show();
                return;
            }
            HBCApplication.context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 下载pdf
     */
    private static void downloadPdf(final String pdfUrl) {
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        } else if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
            return;
        }
        // The target path is built exactly as in isLocalPdf, so the retry after download finds the
        // file.
        final String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        String filePath = HBCApplication.context.getExternalCacheDir().getPath() + File.separator + fileName;
        try {
            // The whole URL is percent-encoded, and then the separators are put back. Plus becomes
            // %20, and %3A, %2F, %3F, %26, %3D and %25 return to : / ? & = %. For example, a space
            // in "my file.pdf" becomes + and then %20, while an input that was already escaped as
            // %20 becomes %2520 and then %20 again.
            String downloadUrl = URLEncoder.encode(pdfUrl, "utf-8");
            final String newUrl = downloadUrl.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/")
                    .replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
            Logger.info("下载文件地址："+newUrl);
            Downloader.getInstance().download(newUrl, filePath, new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    // openPDF is called with the original URL rather than the encoded one, so it
                    // maps to the same cache file.
                    openPDF(pdfUrl);
                }

                @Override
                public void onError(String msg) {
                    // The toast is posted to the main looper because the callback may run off the
                    // main thread.
                    new Handler(HBCApplication.context.getMainLooper()).post(() -> Toast.makeText(HBCApplication.context, "下载失败", Toast.LENGTH_LONG).show());
                }

                @Override
                public void onUpdateProgress(long total, long current) {
                    // Progress is a whole percent: current 512 of total 2048 gives 0.25 × 100 =
                    // 25.
                    int progress = (int) (((double) current / total) * 100);
                    Logger.info("下载中 total:"+total+" current:"+current+" progress:"+progress);
                }

                @Override
                public void onStart() {
                    new Handler(HBCApplication.context.getMainLooper()).post(() -> Toast.makeText(HBCApplication.context, "下在下载文件", Toast.LENGTH_LONG).show());
                }

            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static class Data implements Serializable {
        public String value;
    }

}
