/*
 * Settings screen whose single onClick dispatches password change, an update check, the about
 * page, logout and a network-settings shortcut. The update path passes the installed versionName
 * to validateNewVersion, and SettingVersionCallback receives the server reply. startDownloadApk
 * and installApk are package-visible and not called in this class. The download writes
 * evnevexGuide.apk under ApiConfig.downloadDir, and installApk opens that same path. Logout asks
 * for confirmation through a dialog whose positive button is handled by ExitConfirmListener.
 * exitSystem checks connectivity before calling the logout service.
 */
package com.evnevex.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.data.ApiConfig;
import com.evnevex.guide.receiver.NetworkMonitor;
import com.evnevex.guide.tracking.ApiUrls;
import com.evnevex.guide.tracking.EventTracker;
import com.evnevex.guide.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvivan.zfutil.utils.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SettingActivity extends BasicActivity {

    final static String TAG = SettingActivity.class.getSimpleName();

    @ViewInject(R.id.setting_update_flag)
    ImageView newVersionFlag;

    @ViewInject(R.id.setting_update_version)
    TextView versionTextView;

    @ViewInject(R.id.network_layout)
    RelativeLayout networkLayout;

    AlertDialog versionDialog;
    
    @Override
    @OnClick({R.id.setting_set_pass_layout, R.id.setting_update_layout, R.id.setting_aboutus_layout,
            R.id.setting_exit_btn, R.id.network_layout})
    public void onClick(View v) {
        switch (v.getId()) {
        // Modify password
            case R.id.setting_set_pass_layout:
            	//埋点
            	EventTracker.track(this, "a1");
            	
                // Request code 100 tags the result from SetPasswordActivity. This class does not
                // override onActivityResult.
                startActivityForResult(new Intent(SettingActivity.this, SetPasswordActivity.class),
                        100);
                break;

            case R.id.setting_update_layout:
            	//埋点
            	EventTracker.track(this, "a2");
            	
                try {
                    // Uses the installed package's versionName. A NameNotFoundException for the
                    // app's own package is only logged, and then no check is sent.
                    validateNewVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.setting_aboutus_layout:
            	//埋点
            	EventTracker.track(this, "a3");
            	
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;

            case R.id.setting_exit_btn: {
                // The negative button has a null listener, which only dismisses the dialog. Only
                // the positive button proceeds, through ExitConfirmListener.
                new AlertDialog.Builder(this)
                        .setTitle("您确定要退出登录吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定",new ExitConfirmListener(SettingActivity.this))
                        .show();
                break;
            }

            case R.id.network_layout:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
                
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewUtils.inject(this);
        // The label joins three parts with no separator added here: a fixed prefix,
        // ApiConfig.versionLabel and the version name from AppUtils.
        versionTextView.setText("当前版本" + ApiConfig.versionLabel + AppUtils.getVersionName(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	//埋点
            	EventTracker.track(this, "c");
            	
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

	public void validateNewVersion(String oldVersionName) {
        try {
            // Unlike exitSystem, this path has no connectivity check before showLoading and the
            // request.
            showLoading();

            //埋点
            EventTracker.track(this, "s23");
        
            // Sends the session (empty if absent), the fixed arguments "G" and "1", and the
            // current version name. SettingVersionCallback handles the reply.
            http.send(ApiConfig.baseUrl, ApiUrls.checkVersion(), infoService.checkVersion(
            		userSession.getString("session", ""), "G", "1", oldVersionName),
                    new SettingVersionCallback(this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载最新版本
     */
    final void startDownloadApk(String downloadUrl) {
        // Downloads only when external storage is MEDIA_MOUNTED. Otherwise a dialog offers to open
        // downloadUrl through OpenBrowserListener.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dstFile = new File(ApiConfig.downloadDir);
            if (!dstFile.exists()) {
                // mkdir creates only the last path segment, so the parent of downloadDir must
                // already exist. Its boolean result is not checked.
                dstFile.mkdir();
            }

            final LoadingDialog loadingDialog = new LoadingDialog(SettingActivity.this,
                    R.style.VersionDialog);
            // The file name is fixed, so each download overwrites the same evnevexGuide.apk that
            // installApk opens. The loading dialog is not shown here; it is passed to
            // ApkDownloadCallback.
            http.download(downloadUrl, ApiConfig.downloadDir + File.separator + "evnevexGuide.apk",
                    new ApkDownloadCallback(SettingActivity.this, loadingDialog));
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("存储设备不存在 ")
                .setMessage("点击用浏览器打开")
                .setPositiveButton("前去更新",
                        new OpenBrowserListener(SettingActivity.this, downloadUrl)).show();
    }

    /**
     * 安装最新版本
     */
    final void installApk() {
        File dstFile = new File(ApiConfig.downloadDir + File.separator + "evnevexGuide.apk");
        if (dstFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + dstFile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            finish();
        }
    }
    
	public void exitSystem() {
        try {
        	// When offline, this shows the banner and returns before showLoading or tracking, so
        	// no logout request is sent.
        	if(!NetworkMonitor.getInstance().isConnected()){	
				networkLayout.setVisibility(View.VISIBLE);
				return;
			}
        	networkLayout.setVisibility(View.GONE);
			showLoading();
			
			//埋点
        	EventTracker.track(this, "s24");
        	
            // Logout sends the session and user id, each defaulting to an empty string.
            // ExitResultCallback processes the reply.
            http.send(ApiConfig.baseUrl, ApiUrls.logout(), loginService.logout(userSession.getString(
            		"session", ""),userSession.getString("userid", ""))
                    , new ExitResultCallback(SettingActivity.this));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    
	@Override
	protected void onResume(){
		EventTracker.track(this, "v15");
		super.onResume();
	}

}
