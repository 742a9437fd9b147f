/*
 * Runs a startup check that first makes sure the bundled database file exists, then asks the
 * server about app and database versions, and reports the outcome to an UpdateListener. The
 * constructor starts CopyDbTask in the background. Its completion calls fetchResource, whose reply
 * is stored in resource and routed by handleResource either to an update dialog or to a database
 * download. Most outcomes end by posting message 0 or 1 to handler, which closes the progress
 * dialog and calls onAccept or onDecline. The dialog buttons and download callbacks read the
 * shared resource field, so they depend on a reply having arrived.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import app.request.CheckAppVersionRequest;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Resource;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.VersionUpdateDialog;
import com.evnevex.tools.Logger;
import app.dialog.DialogManager;
import download.DownloadCallback;
import download.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpdater {
    Context context;
    UpdateListener listener;
    /**
     * Created in the constructor and shown only once an APK download starts. handler dismisses it
     * whenever any message arrives.
     */
    VersionUpdateDialog progressDialog;
    /**
     * Server reply set in fetchResource's callback. It stays null until that reply arrives, and
     * updateDatabase and the dialog buttons dereference it.
     */
    Resource resource;

    public AppUpdater(Context context, UpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.progressDialog = new VersionUpdateDialog(context);
        // Starts the chain: the task checks the database file off the main thread, then calls
        // fetchResource from onPostExecute. handler is already set at this point, because field
        // initializers run before the constructor body.
        new CopyDbTask().execute();
    }

    private void fetchResource() {
        // The request carries the app id, the current version name and a fixed numeric code. Its
        // reply is cast to Resource in onResponse.
        CheckAppVersionRequest checkAppVersionRequest = new CheckAppVersionRequest("com.evnevex.guide", AppInfo.getVersionName(), 106020);
        ApiRequest apiRequest = new ApiRequest(context, checkAppVersionRequest, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object response) {
                resource = (Resource) response;
                handleResource();
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private void handleResource() {
        // Any exception while reading the reply, such as a null field, falls through to message 0,
        // so the listener is still told to proceed.
        try {
            if (resource.hasAppUpdate()) {
                showUpdateDialog(resource.isForceUpdate(), resource.getAppVersion(), resource.getReleaseNote());
            } else {
                updateDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * An empty database version is treated as 0. With the stored version at its default of 55,
     * version 0 never triggers a download, and the listener is released at once. A non-numeric
     * version makes parseInt throw, which handleResource turns into message 0.
     */
    public void updateDatabase() {
        if (resource.getDbVersion().equals("")) {
            resource.setDbVersion("0");
        }
        downloadDatabase(context, resource.getDbDownloadLink(), Integer.parseInt(resource.getDbVersion()));
    }

    /**
     * Created without a looper argument, so it is bound to the thread that builds AppUpdater, and
     * messages are handled there. what 0 leads to onAccept and any other value to onDecline. The
     * progress dialog is closed first in both cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (listener != null) {
                if (msg.what == 0) {
                    listener.onAccept();
                } else {
                    listener.onDecline();
                }
            }
        }
    };

    private void downloadDatabase(Context context, String url, final int version) {
        // Downloads only when the stored db_version (55 if never set) is below the server version
        // and a link exists. For example, stored 55 with server 58 downloads, while server 55 goes
        // straight to message 0.
        if (Integer.valueOf(PrefsStore.getInstance(context).getIntValue("db_version", 55)) < version && !TextUtils.isEmpty(url)) {
            // dbDirectory is filled in by the StaticDb that CopyDbTask builds first. g-temp.db is
            // the same file upgradeDb reads as TEMP_DB_NAME.
            String path = StaticDb.dbDirectory + File.separator + "g-temp.db";
            Map<String, Object> params = new HashMap<String, Object>() ;
            params.put("status","1");
            // Status 1 is logged when a download begins and status 2 after the upgrade. A download
            // error logs nothing further.
            StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile","GAPP","downLoadDB",params);
            Downloader.getInstance().download(url, path, new DownloadCallback() {
                @Override
                public void onError(String message) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(File file) {
                    // The upgrade runs before the message, so the listener sees the replaced
                    // database. A failed copy inside upgradeDb is not reported and still leads to
                    // message 0.
                    new StaticDb(HBCApplication.instance).upgradeDb(version);
                    handler.sendEmptyMessage(0);
                    Map<String, Object> params = new HashMap<String, Object>() ;
                    params.put("status","2");
                    StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile","GAPP","downLoadDB",params);
                }
            });
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Builds whose package name matches the store build get the store-only dialog. An exception
     * during that check falls back to the regular dialog below.
     */
    private void showUpdateDialog(boolean isForce, String appVersion, String releaseNote) {
        if(context != null){
            try {
                String packageName = HBCApplication.instance.getPackageName();
                if ("com.evnevex.guide.gp".equals(packageName)) {
                    showStoreUpdateDialog(isForce,appVersion,releaseNote,packageName);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Release notes arrive as one string split on '#', so "Fix A#Fix B" shows as two rows. A
        // null note throws here, and handleResource turns that into message 0.
        builder.setItems(releaseNote.split("#"), null);
        builder.setTitle(context.getString(R.string.have_new_version) + appVersion);
        // A forced update cannot be cancelled and gets no decline button or back-key handler, so
        // only the update and browser buttons remain.
        builder.setCancelable(!isForce);
        builder.setPositiveButton(R.string.update_version_btn2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads link, version and hash from resource rather than from this method's
                // arguments.
                downloadApk(context, resource.getAppDownloadLink(), resource.getAppVersion(), resource.getAppFileMD5());
            }
        });
        builder.setNeutralButton("浏览器下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openBrowser("http://sj.qq.com/myapp/detail.htm?apkName=com.evnevex.guide");
            }
        });
        if (!isForce) {
            builder.setNegativeButton(R.string.update_version_btn1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.sendEmptyMessage(1);
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back press (repeat count 0) declines, so holding the key does
                    // not post several decline messages.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DialogManager.getInstance().dismissDialog();
                        handler.sendEmptyMessage(1);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // When the context is not a live Activity, nothing is shown and no message is posted, so
        // the listener is not called.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogManager.getInstance().showDialog(builder.create());
        }
    }


    /**
     * Uses the same layout as the regular dialog, but the only update path opens the store listing
     * for this package, and there is no browser button.
     */
    private void showStoreUpdateDialog(boolean isForce, String appVersion, String releaseNote, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(releaseNote.split("#"), null);
        builder.setTitle(context.getString(R.string.have_new_version) + appVersion);
        builder.setCancelable(!isForce);
        builder.setPositiveButton("应用商店下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openMarket(packageName, "com.android.vending");
            }
        });


        if (!isForce) {
            builder.setNegativeButton(R.string.update_version_btn1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.sendEmptyMessage(1);
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DialogManager.getInstance().dismissDialog();
                        handler.sendEmptyMessage(1);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        if (context != null && context instanceof Activity && !((Activity) this.context).isFinishing()) {
            DialogManager.getInstance().showDialog(builder.create());
        }
    }


    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK. A failure, such
     * as no app handling the link, is only printed, and no listener message is sent.
     */
    private void openBrowser(String url){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HBCApplication.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty package name returns without any message. setPackage limits the market link to the
     * given store app. If that app is missing, startActivity throws, and the user sees a toast
     * while the listener gets onDecline.
     */
    private void openMarket(String packageName, String marketPkg) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HBCApplication.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(HBCApplication.instance, "您可能没有安装谷歌应用商店", Toast.LENGTH_LONG).show();
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * An empty link shows an error toast with code 39002 and posts message 0. getExternalFilesDir
     * returns null when shared storage is unavailable, and the resulting exception is caught as
     * message 0. The file path must match the one installApk rebuilds.
     */
    public void downloadApk(final Context context, String url, final String appVersion, final String appMD5) {
        try {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(context, String.format(context.getString(R.string.server_internal_exception), String.valueOf("39002")), Toast.LENGTH_SHORT).show();
                Logger.info("获取到的app更新地址为空，不能更新，" + url);
                handler.sendEmptyMessage(0);
                return;
            }
            String path = context.getExternalFilesDir("apk").getPath() + File.separator + "evnevexGuide.apk";
            Logger.info("Check APP version path=>" + path);
            Downloader.getInstance().download(url, path, new DownloadCallback() {
                @Override
                public void onError(String message) {
                    Logger.warn(message);
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess(File file) {
                    // Message 1 closes the progress dialog and calls onDecline before the
                    // installer is launched.
                    handler.sendEmptyMessage(1);
                    installApk(context, appMD5);
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                    progressDialog.setInfo(context.getString(R.string.version_update_state_app));
                }

                @Override
                public void onUpdateProgress(long fileSize, long downloadSize) {
                    Logger.info(downloadSize + "/" + fileSize + " ");
                    // A zero total is raised to 1 before it reaches the dialog. For example, 0
                    // total with 4096 downloaded is passed as 1 and 4096.
                    fileSize = fileSize == 0 ? 1 : fileSize;
                    progressDialog.updateProgress(Long.valueOf(fileSize), Long.valueOf(downloadSize));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Rebuilds the same path downloadApk wrote to, and returns silently if the file is missing.
     */
    private void installApk(Context context, String appMD5) {
        File file = new File(context.getExternalFilesDir("apk").getPath() + File.separator + "evnevexGuide.apk");
        Logger.info("Open APP version path=>" + file.getPath());
        if (!file.exists()) {
            return;
        }

        // 检查checksum
        if (!TextUtils.isEmpty(appMD5)) {
            // The check runs only when the server sent a hash. A missing or different signature
            // shows code 39003 and stops without launching the installer or posting a message.
            String sig = app.util.FileSigner.getSignature(file.toString());
            if (TextUtils.isEmpty(sig) || !sig.equals(appMD5)) {
                Toast.makeText(context, String.format(context.getString(R.string.server_internal_exception), String.valueOf("39003")), Toast.LENGTH_SHORT).show();
                Logger.info("下载的apk签名和服务器签名不一致" + appMD5);
                return;
            }
        }

        // The read-permission flag lets the installer open the file through the URI from
        // FileUriHelper. The app exits itself right after handing off.
        Uri uri = FileUriHelper.getFileUri(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        HBCApplication.getInstance().exitApp();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so
     * fetchResource is called only after the database file check has finished.
     */
    class CopyDbTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StaticDb staticDb = new StaticDb(HBCApplication.instance);
            staticDb.ensureDbExists();
            Logger.debug("copy asset db to db path!");
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            fetchResource();
        }
    }

    /**
     * onAccept follows message 0 (no app update, database handled, or a failure). onDecline
     * follows message 1 (prompt declined, store missing, or APK downloaded).
     */
    public interface UpdateListener {
        void onAccept();

        void onDecline();
    }


}
