/*
 * Uploads a local image to OSS storage, starting as soon as an ImageUploader is constructed. Each
 * constructor records a tracking event, keeps the context weakly, may build a loading dialog, and
 * calls upload if the file exists; a missing file is reported at once. upload fetches a token,
 * compresses files over ActionHelper.MAX_UPLOAD_SIZE, and passes them to doUpload, which shows the
 * dialog, arms a slow-network toast and runs the OssUploader task. Both end states dismiss the
 * dialog, delete any compressed copy and clear the pending toast before or after notifying the
 * UploadCallback.
 */
package com.evnevex.guide.utils.okhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OssTokenBean;
import com.evnevex.guide.data.bean.OssTokenKeyBean;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.widget.LoadingDialog;
import com.evnevex.tools.Logger;

import app.util.ActionHelper;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

import app.dialog.DialogManager;

import upload.OkHttpUploadTask;
import upload.OssUploader;
import upload.UploadParam;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageUploader {

    /**
     * Held weakly so a pending upload does not keep an Activity from being collected; every use
     * re-reads it and skips UI work once it is gone.
     */
    WeakReference<Context> contextRef;
    UploadCallback callback;
    private LoadingDialog loadingDialog;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and that
     * thread needs one for the delayed toast to run.
     */
    Handler handler = new Handler();

    /**
     * Passes quality 0, which is outside 1..99, so an oversized file gets the default compression.
     */
    public ImageUploader(Context context, String path, UploadCallback callback) {
        StatisticsTracker.getInstance().trackEventWithParam("upload_picture","os","ANDROID");
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        if (loadingDialog == null && contextRef.get() != null) {
            loadingDialog = new LoadingDialog(contextRef.get());
        }
        File file = new File(path);
        if (file.exists()) {
            upload(file, 0);
        } else {
            // Reported synchronously with code 106 before the constructor returns, so the callback
            // must already be ready to handle it.
            this.callback.onNetworkError(new APIException(new HttpException(106, context.getString(R.string.system_tip_file_nofound)), "106", "上传阿里云错误"));
        }
    }

    /**
     * A quality in 1..99 drives compression: 80 calls compressImage with 80, while 0 or 100 falls
     * back to compressImageDefault.
     */
    public ImageUploader(Context context, String path, UploadCallback callback, int quality) {
        StatisticsTracker.getInstance().trackEventWithParam("upload_picture","os","ANDROID");
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        if (loadingDialog == null && contextRef.get() != null) {
            loadingDialog = new LoadingDialog(contextRef.get());
        }
        File file = new File(path);
        if (file.exists()) {
            upload(file, quality);
        } else {
            this.callback.onNetworkError(new APIException(new HttpException(106, context.getString(R.string.system_tip_file_nofound)), "106", "上传阿里云错误"));
        }
    }

    /**
     * Compresses oversized files at quality 70; with isShowToast false no dialog is built, so
     * showLoading and updateLoadingMessage do nothing.
     */
    public ImageUploader(Context context, String path, UploadCallback callback, boolean isShowToast) {
        StatisticsTracker.getInstance().trackEventWithParam("upload_picture","os","ANDROID");
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        if (isShowToast && loadingDialog == null && contextRef.get() != null) {
            loadingDialog = new LoadingDialog(contextRef.get());
        }
        File file = new File(path);
        if (file.exists()) {
            upload(file, 70);
        } else {
            this.callback.onNetworkError(new APIException(new HttpException(106, context.getString(R.string.system_tip_file_nofound)), "106", "上传阿里云错误"));
        }
    }

    private void upload(final File file, final int quality) {
        // If the context has already been collected, this returns without calling any callback, so
        // the caller hears nothing.
        if (contextRef.get() == null) {
            return;
        }
        OssTokenFetcher.getInstance().fetchToken(contextRef.get(), new OssTokenFetcher.Callback() {
            @Override
            public void onTokenSuccess(final OssTokenBean ossTokenBean, final OssTokenKeyBean ossTokenKeyBean) {
                File uploadFile = file;
                boolean needDelete = false;
                long maxSize = ActionHelper.MAX_UPLOAD_SIZE;
                // Only files above the size limit are compressed. The compressed copy is marked
                // for deletion once the upload finishes.
                if (file.length() > maxSize) {
                    needDelete = true;
                    // 压缩
                    if (quality > 0 && quality < 100) {
                        uploadFile = ImageUtils.compressImage(HBCApplication.instance, file, quality);
                    } else {
                        uploadFile = ImageUtils.compressImageDefault(HBCApplication.instance, file);
                    }
                }
                doUpload(ossTokenBean, ossTokenKeyBean, uploadFile, needDelete);
            }

            @Override
            public void onTokenError(String errorMessage) {
                // Token failures use code 330 with "30055", the same pair that upload errors use.
                callback.onNetworkError(new APIException(new HttpException(330, errorMessage), "30055", "上传阿里云错误"));
                StatisticsTracker.getInstance().trackEventWithTwoParams("upload_picture_result","os","ANDROID", "upload_picture_result_key","upload_picture_fail");
            }
        });
    }

    private void doUpload(final OssTokenBean ossToken, final OssTokenKeyBean ossTokenKey, final File file, final boolean needDelete) {
        showLoading();
        // Shows the slow-network toast 15 s after the upload starts unless a result arrives first;
        // both result branches call removeCallbacksAndMessages(null), which clears every pending
        // message on this handler.
        handler.postDelayed(() -> showNetworkUnstableToast(), 15000);
        OssUploader uploader = OssUploader.getInstance();
        final UploadParam param = UploadParam.create(ossToken, ossTokenKey, file);
        upload.UploadCallback uploadCallback = new upload.UploadCallback() {
            @Override
            public void onSuccess(String aliBackMsg) {
                Logger.info("上传图片到阿里云地址为:" + ossToken.getAddress() + "，图片路径为：" + ossTokenKey.getPath() + "，阿里云返回==>" + aliBackMsg);
                dismissLoading();
                // The URL is the CDN host, a slash, then the object key, so host "h" and key
                // "img/a.jpg" give "h/img/a.jpg"; the callback runs before the compressed copy is
                // deleted.
                callback.onSuccess(aliBackMsg, ossToken.getCdnHost() + "/" + ossTokenKey.getKey());
                if (needDelete && file.exists()) {
                    file.delete();
                }
                StatisticsTracker.getInstance().trackEventWithTwoParams("upload_picture_result","os","ANDROID", "upload_picture_result_key","upload_picture_success");
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onError(final String errorMsg) {
                dismissLoading();
                // The message carries the OSS address and object key so the failed target can be
                // identified.
                callback.onNetworkError(new APIException(new HttpException(330, errorMsg), "30055", ossToken.getAddress() + "/" + ossTokenKey.getKey()));
                if (needDelete && file.exists()) {
                    file.delete();
                }
                StatisticsTracker.getInstance().trackEventWithTwoParams("upload_picture_result","os","ANDROID", "upload_picture_result_key","upload_picture_fail");
                if(!TextUtils.isEmpty(errorMsg)){
                    StatisticsTracker.getInstance().trackEventWithParam("upload_picture_fail_result","upload_fail_result_key",errorMsg);
                }
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onProgress(long total, long current, boolean isLast) {
                // The upload layer supplies (total, current); the order is swapped here to
                // (current, total) for the callback.
                callback.onProgress(current, total, isLast);
                Logger.debug("upload onLoading total：" + total + " current:" + current);
                // Skips a zero total to avoid dividing by zero; current 512 of total 2048 gives
                // 25%, and the int cast truncates, so 99.9 shows as 99.
                if (total != 0) {
                    updateLoadingMessage(HBCApplication.instance.getString(R.string.album_uploading) + (int) ((double) current / (double) total * 100) + "%");
                }
            }
        };
        // OssUploader runs an OkHttpUploadTask with these parameters and reports back through
        // uploadCallback.
        uploader.upload(OkHttpUploadTask.class, param, uploadCallback);
    }

    /**
     * Static and tied to the application context, so it can still show after the calling Activity
     * is gone.
     */
    private static void showNetworkUnstableToast() {
        Toast.makeText(HBCApplication.instance, "系统检测到您的网络不稳定，建议更换网络再次上传", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the dialog only for a live, non-finishing Activity context and only if it is not
     * already showing; an Application context never gets a dialog.
     */
    private void showLoading() {
        Activity activity = null;
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        }
        if (activity != null && !activity.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            DialogManager.getInstance().showDialog(loadingDialog);
        }
    }

    /**
     * Dismisses while the dialog is showing, also when the Activity is finishing, so its window
     * does not outlive the Activity.
     */
    private void dismissLoading() {
        Activity activity = null;
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        }
        if (activity != null && loadingDialog != null && loadingDialog.isShowing()) {
            DialogManager.getInstance().dismissDialog();
        }
    }

    private void updateLoadingMessage(String message) {
        Activity activity = null;
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = (Activity) contextRef.get();
        }
        if (activity != null && !activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            // Updates only while the dialog is visible, so progress that arrives before
            // showLoading or after dismissal is dropped.
            loadingDialog.setMessage(message);
        }
    }

}
