/*
 * Downloads an http or https URL to a given file path through the xUtils HTTP client, using one
 * shared singleton and one shared executor. Each xUtils lifecycle event is logged and then passed
 * to the DownloadCallback, if one was given.
 */
package download;

import android.text.TextUtils;

import com.evnevex.tools.Logger;

import java.io.File;
import java.util.concurrent.Executor;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Downloader {

    private Downloader() {
    }

    private static Downloader instance;

    /**
     * Creates the single instance on first call and returns it on every later call.
     */
    public static Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /**
     * Every download started here gets this one executor, built with a pool size of one.
     */
    public static final Executor executor = new PriorityExecutor(1, true);

    public void download(String url, String fileFullPath, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }
        try {
            Logger.log("下载文件地址："+url);
            RequestParams params = new RequestParams(url);
            // Auto-resume lets a partly written file continue. Disabling auto-rename keeps the
            // result at exactly fileFullPath.
            params.setAutoResume(true);
            params.setAutoRename(false);
            params.setSaveFilePath(fileFullPath);
            params.setExecutor(executor);
            params.setCancelFast(true);
            // Each override below forwards to the matching DownloadCallback method only when
            // callback is non-null, so a null callback still downloads but is told nothing.
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    Logger.log("下载文件成功");
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Logger.logError("下载文件出错", ex);
                    if (callback != null) {
                        // A null throwable gets a fixed fallback message, so callers never receive
                        // a null message from this path.
                        String msg = ex != null ? ex.getMessage() : "未知错误";
                        callback.onError(msg);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Logger.log("下载被取消"+cex.getMessage());
                    if (callback != null) {
                        // The package-private onCancel can be called here because this class is in
                        // the same package.
                        callback.onCancel();
                    }
                }

                @Override
                public void onFinished() {
                    Logger.log("下载已完成");
                    if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onWaiting() {
                    Logger.log("正在下载排队");
                    if (callback != null) {
                        callback.onWait();
                    }
                }

                @Override
                public void onStarted() {
                    Logger.log("开始下载文件");
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (callback != null) {
                        callback.onUpdateProgress(total, current);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the request are only printed; the
            // callback is not told.
            e.printStackTrace();
        }
    }

}
