/*
 * Startup screen that registers itself with NetworkMonitor on creation and starts three
 * independent requests. A key request and a guide request build their parameters on AsyncTask
 * background threads and send them from onPostExecute, and a version check runs as well. Each send
 * first checks connectivity and shows the network banner instead when offline. The monitor calls
 * update() with a Boolean; on reconnect it hides the banner and repeats only the version check.
 * startDownloadApk, installApk and gotoSetp are package-visible and not called here. gotoSetp
 * opens LoginActivity, unregisters the observer and finishes.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.tracking.ApiUrls;
import com.evnevex.guide.tracking.EventTracker;
import com.evnevex.guide.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

public class SplashActivity extends BasicActivity implements Observer {

    final static String TAG = SplashActivity.class.getSimpleName();

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    AlertDialog versionDialog;

    @Override
    @OnClick({R.id.network_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_layout:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
        }
        // The base handler runs for every click, including ids with no case above.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ViewUtils.inject(this);
        getSupportActionBar().hide();

        //监听是否连接
        NetworkMonitor.getInstance().addObserver(this);

        // The three requests start in this order, but both tasks finish asynchronously. Their
        // replies may arrive in any order relative to each other and to the version check.
        new KeyRequestTask().execute();
        new GuideRequestTask().execute();
        versionUpdate();

    }

    @Override
    protected void onDestroy() {
        //解除监听
        NetworkMonitor.getInstance().deleteObserver(this);
        // The observer is also removed in gotoSetp. Observable.deleteObserver does nothing for an
        // observer already removed.
        super.onDestroy();
    }

    /**
     * Raw AsyncTask: doInBackground builds the RequestParams off the main thread, and
     * onPostExecute sends them on the main thread.
     */
    class KeyRequestTask extends AsyncTask {

        protected RequestParams buildKeyParams(Object... params) {
            RequestParams requestParams = null;
            try {
                requestParams = infoService.keyParams(SplashActivity.this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure this returns null, and onKeyParamsReady still forwards
                // that null to requestKey.
                return null;
            }
            return requestParams;
        }

        protected void onKeyParamsReady(RequestParams requestParams) {
            requestKey(requestParams);
            // Calls the base AsyncTask onPostExecute, which does nothing, after the request has
            // been dispatched.
            super.onPostExecute(requestParams);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return buildKeyParams(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onKeyParamsReady((RequestParams) o);
        }
    }

    class GuideRequestTask extends AsyncTask {

        protected RequestParams buildGuideParams(Object[] params) {
            RequestParams requestParams = null;
            try {
                String channel = getVersionChannel();
                // userType defaults to "-99" when none is stored. userid and session default to
                // empty strings.
                String userType = userSession.getString("userType", "-99");
                requestParams = infoService
                        .guideParams(SplashActivity.this,
                        		userSession.getString("userid", ""),
                                channel, userSession.getString("session", ""), "2",AppUtils.getDeviceId(SplashActivity.this), userType);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            return requestParams;
        }

        protected void onGuideParamsReady(RequestParams requestParams) {
            requestGuideAction(requestParams);
            super.onPostExecute(requestParams);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildGuideParams(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onGuideParamsReady((RequestParams) o);
        }
    }

    /**
     * Reads APP_CHANNEL from the application's manifest meta-data. It returns the empty string
     * only when the package lookup fails, and Bundle.getString yields null if the key is absent.
     */
    private String getVersionChannel() {
        String channel = "";
        try {
            channel = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for action_settings without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	public void requestGuideAction(RequestParams requestParams) {
        // The parameters were built earlier by a background task. If offline at send time they are
        // dropped, and update() on reconnect does not resend them.
        if (!NetworkMonitor.getInstance().isConnected()) {
            networkLayout.setVisibility(View.VISIBLE);
        } else {
            networkLayout.setVisibility(View.GONE);
            http.send(ApiConfig.baseUrl, ApiUrls.guideAction(), requestParams, new GuideActionCallback(
                    SplashActivity.this));
        }
    }

	public void requestKey(RequestParams requestParams) {
        if (!NetworkMonitor.getInstance().isConnected()) {
            networkLayout.setVisibility(View.VISIBLE);
        } else {
            networkLayout.setVisibility(View.GONE);
            http.send(ApiConfig.baseUrl, ApiUrls.key(), requestParams, new KeyCallback(
                    SplashActivity.this));
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // data is cast straight to Boolean, so the monitor must notify with a non-null Boolean.
        // true hides the banner and reruns versionUpdate; false shows the banner.
        if ((Boolean) data) {
            // 网络连接
            networkLayout.setVisibility(View.GONE);
            versionUpdate();
        } else {
            // 无网络连接
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

	final void versionUpdate() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// If the app's own package is not found, the exception is only logged and no check is
			// sent.
			this.validateNewVersion(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

    /**
     * 验证最新版本
     */
	public void validateNewVersion(String oldVersionName) {
        try {
            // Unlike the settings screen's check, this one tests connectivity and calls no loading
            // indicator before sending.
            if (!NetworkMonitor.getInstance().isConnected()) {
                networkLayout.setVisibility(View.VISIBLE);
                return;
            }
            networkLayout.setVisibility(View.GONE);

            //埋点
            EventTracker.track(this, "s23");
        
            http.send(ApiConfig.baseUrl, ApiUrls.checkVersion(), infoService.checkVersion(
            		userSession.getString("session", ""), "G", "1", oldVersionName),
                    new SplashVersionCallback(SplashActivity.this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载最新版本
     */
    final void startDownloadApk(String downloadUrl) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dstFile = new File(ApiConfig.downloadDir);
            if (!dstFile.exists()) {
                dstFile.mkdir();
            }

            final LoadingDialog loadingDialog = new LoadingDialog(SplashActivity.this,
                    R.style.VersionDialog);
            // Writes the same fixed file name that installApk opens. The loading dialog is created
            // here and handed to SplashApkDownloadCallback.
            http.download(downloadUrl, ApiConfig.downloadDir + File.separator + "evnevexGuide.apk",
            		new SplashApkDownloadCallback(SplashActivity.this, loadingDialog));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("存储设备不存在 ")
                .setMessage("点击用浏览器打开")
                .setPositiveButton("前去更新",
                		new SplashOpenBrowserListener(SplashActivity.this, downloadUrl)).show();
    }

    /**
     * 安装最新版本
     */
    final void installApk() {
        File dstFile = new File(ApiConfig.downloadDir + File.separator + "evnevexGuide.apk");
        // If the file is missing, nothing happens and the splash stays open.
        if (dstFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + dstFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * 跳转到登录
     */
    final void gotoSetp() {
    	// LoginActivity starts before this activity finishes. Removing the observer here stops
    	// update() from reaching this activity's views, and onDestroy repeats the removal.
    	startActivity(new Intent(this, LoginActivity.class));
    	//解除监听
    	NetworkMonitor.getInstance().deleteObserver(this);
        finish();
    }
}
