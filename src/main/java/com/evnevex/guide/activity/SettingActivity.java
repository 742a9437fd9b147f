/*
 * Settings screen: shows the version string and the bound phone number, reveals the environment
 * row only in test builds, and routes row taps to other screens or actions. `onClick` handles
 * navigation, password change (request code 100), the update check and feedback. The update check
 * and feedback each sit behind a runtime permission asked through `requestPermission`, whose
 * granted and denied callbacks dispatch on the permission name. Logout asks for confirmation, then
 * calls the server and clears the local session whether the call succeeds, fails or hits a network
 * error. A hidden counter on one button shows the build channel after six taps within two seconds.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.garravex.mobile.permission.PermissionUtils;
import com.google.android.material.snackbar.Snackbar;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;
import com.mato.sdk.proxy.Proxy;
import com.qiyukf.unicorn.api.Unicorn;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.GuideLogoutRequest;

import app.util.AppInfo;
import app.util.AppUpdater;
import app.util.BuildFlavorUtils;
import app.util.LogoutHelper;
import app.util.StatisticsTracker;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 *
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.setting_change_phone_version)
    TextView phoneText;

    @ViewInject(R.id.setting_env_layout)
    View envLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle(this.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        // 版本号
        String versionStr = getString(R.string.current_version) + AppInfo.getVersionName() + "_106020";
        // The text is the localized label, followed by the version name and a fixed suffix
        // appended as is.
        updateVersion.setText(versionStr);
        // Phone shown as "+<areaCode> <phone>". For example, area code "86" and phone "5551234"
        // display as "+86 5551234".
        String phoneStr = "+" + UserPreferences.getInstance(this).getString("areaCode", "")
                         + " " + UserPreferences.getInstance(this).getString("userphone", "");
        phoneText.setText(phoneStr);
        updateEnvVisibility();
    }

    private void updateEnvVisibility() {
        // The environment-switch row is visible only when `BuildFlavorUtils.isTestBuild` is true;
        // otherwise it is removed from layout.
        if(BuildFlavorUtils.isTestBuild()) {
            envLayout.setVisibility(View.VISIBLE);
        } else {
            envLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers this handler for the listed numeric view ids. The body identifies the tapped view
     * by comparing its id with `R.id` constants.
     */
    @Event({2131299007, 2131298996, 2131299002, 2131298995, 2131298999, 2131299004, 2131297962, 2131299005, 2131298997,
            2131299000, 2131299001, 2131298998, 2131297860, 2131297875})
    private void onClick(View v) {
        int viewId = v.getId();
        // Navigation rows end with an early return. Ids not matched in this chain fall through to
        // the switch below.
        if(viewId == R.id.mine_im_setting_view) {
            Intent intent = new Intent(this, ImSettingsActivity.class);
            startActivity(intent);
            return;
        } else if(viewId == R.id.mine_push_setting_view) {
            Intent intent = new Intent(this, PushSettingActivity.class);
            startActivity(intent);
            return;
        } else if(viewId == R.id.my_click_btn) {
            onChannelClick();
            return;
        } else if(viewId == R.id.setting_secret_layout) {
            // 隐私政策
            Intent intent = new Intent(this, DrpDetailActivity.class);
            // `DrpDetailActivity` loads the page named in the `url` extra; this branch passes no
            // title extra.
            intent.putExtra("url", "https://pages.guideapp.example/p/q/jn1jdy9j");
            startActivity(intent);
            return;
        } else if(viewId == R.id.setting_aboutus_layout) {
            // 关于我们
            Intent intent = new Intent(this, DrpDetailActivity.class);
            intent.putExtra("key_title", getString(R.string.title_activity_about_us));
            intent.putExtra("url", "https://info.guideapp.example/guide/about.html");
            startActivity(intent);
            StatisticsTracker.getInstance().trackEvent("aboutHBC");
            return;
        } else if(viewId == R.id.setting_change_phone_layout) {
            // 更换绑定手机号
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            // Built the same way as the displayed number. Because the string always begins with
            // "+", `key_phone` is always added.
            String userPhone = "+" + UserPreferences.getInstance(this).getString("areaCode", "") + " " + UserPreferences.getInstance(this).getString("userphone", "");
            if (!TextUtils.isEmpty(userPhone)) {
                intent.putExtra("key_phone", userPhone);
            }
            startActivity(intent);
            // Clears `Unicorn` user info when the phone change starts.
            Unicorn.setUserInfo(null);
            return;
        } else if(viewId == R.id.setting_change_phone_version) {
            // 更换绑定的手机号
            Intent intent = new Intent(this, ChangePhoneActivity.class);
            // Tapping the displayed phone number does the same as the change-phone row.
            String userPhone = "+" + UserPreferences.getInstance(this).getString("areaCode", "") + " " + UserPreferences.getInstance(this).getString("userphone", "");
            if (!TextUtils.isEmpty(userPhone)) {
                intent.putExtra("key_phone", userPhone);
            }
            startActivity(intent);
            Unicorn.setUserInfo(null);
            return;
        } else if(viewId == R.id.setting_env_layout) {
            // 环境切换
            Intent intent = new Intent(this, DevSettingActivity.class);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.setting_set_pass_layout:
                // 修改密码
                Intent setPasswordIntent = new Intent(this, SetPasswordActivity.class);
                // Request code 100 matches the result that `SetPasswordActivity` sets on success.
                startActivityForResult(setPasswordIntent, 100);
                break;
            case R.id.setting_update_layout:
                // 软件版本
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.setting_faceback_layout:
                // 意见反馈
                requestFeedback();
                break;
            case R.id.setting_exit_btn:
                // 切换账号
                new AlertDialog.Builder(this).setTitle(R.string.alert_logout).setNegativeButton(R.string.order_info_cancel_btn1, null)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 确认切换
                                logout();
                            }
                        }).show();
                break;
            case R.id.setting_network_check_layout:
                // 网络诊断工具
                try {
                    // Diagnosis errors are caught and printed, so a failure there does not crash
                    // the settings screen.
                    Proxy.networkDiagnosis(SettingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    public void requestPermission(String permission) {
        // Asks for a single permission through `PermissionUtils`. Both lambdas forward the
        // permission name and `hiPermission` to the handlers below, which choose an action by
        // comparing the name.
        PermissionUtils.getPermissions(this, (permission1, hiPermission) -> {
            onPermissionGranted(permission1, hiPermission);
        }, (permission1, hiPermission) -> {
            onPermissionDenied(permission1, hiPermission);
        }, new String[]{permission});
    }

    private void onPermissionGranted(String permission, String hiPermission) {
        // A CAMERA grant opens feedback and a WRITE_EXTERNAL_STORAGE grant starts the update
        // check; any other permission does nothing.
        if(Manifest.permission.CAMERA.equals(permission)){
            // 意见反馈
            openFeedback();
        } else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            // 版本更新
            checkUpdate();
        }
    }

    private void onPermissionDenied(String permission, String hiPermission) {
        // Mirrors the grant handler: camera denial shows a dialog, storage denial shows a toast,
        // and anything else is ignored.
        if(Manifest.permission.CAMERA.equals(permission)){
            // 意见反馈
            showCameraPermissionFailed();
        } else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            // 版本更新
            showStoragePermissionFailed();
        }
    }

    @ViewInject(R.id.setting_update_flag)
    private ImageView updateFlag;

    @ViewInject(R.id.setting_update_version)
    private TextView updateVersion;

    /**
     * Feedback is gated on camera permission. It is requested here and again from the retry button
     * of the camera-denial dialog.
     */
    public void requestFeedback() {
            requestPermission(Manifest.permission.CAMERA);
    }

    public void openFeedback() {
        // Attaches the saved `userid` as extra JSON info before opening the feedback screen. Any
        // exception, including one from building the JSON, is printed and otherwise ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", UserPreferences.getInstance(this).getString("userid", ""));
            FeedbackAPI.setAppExtInfo(jsonObject);
            FeedbackAPI.openFeedbackActivity();
            StatisticsTracker.getInstance().trackEvent("gapp_feedback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled. When the system reports no rationale to show, for
     * example after "don't ask again", only the exit button appears; otherwise a retry button
     * re-requests the camera permission. Exit calls `exitApp`, so declining here ends the app
     * rather than just closing the dialog.
     */
    public void showCameraPermissionFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            builder.setMessage(R.string.grant_fail_phone1);
        } else {
            builder.setMessage(R.string.grant_fail_camera);
            builder.setPositiveButton(R.string.grant_fail_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestFeedback();
                }
            });
        }
        builder.setNegativeButton(R.string.grant_fail_btn_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HBCApplication.getInstance().exitApp();
                    }
                });
        builder.show();
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // In the listener, `onAccept` logs a message and shows the up-to-date toast; `onDecline`
        // does nothing.
        AppUpdater appUpdater = new AppUpdater(this, new AppUpdater.UpdateListener() {
            @Override
            public void onAccept() {
                Logger.log("新版本检查完毕");
                Toast.makeText(SettingActivity.this, R.string.setting_version_isnews, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDecline() {
            }
        });
    }

    public void showStoragePermissionFailed() {
        // Storage denial only shows a toast with the failure title; unlike camera denial, there is
        // no dialog and no exit.
        Toast.makeText(this, R.string.grant_fail_title, Toast.LENGTH_LONG).show();
    }

    private void logout() {
        // Sends logout for the saved `userid`. Every overridden outcome ends in `clearSession`, so
        // the local logout happens even when the server call fails. The failure paths also clear
        // `Unicorn` user info after the default error handling runs.
        ApiRequest request = new ApiRequest(this, new GuideLogoutRequest(UserPreferences.getInstance(this).getString("userid", "")), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object obj) {
                clearSession();
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                super.onFailure(request, result);
                Unicorn.setUserInfo(null);
                clearSession();
            }

            @Override
            public void onNetworkError(APIException e) {
                super.onNetworkError(e);
                Unicorn.setUserInfo(null);
                clearSession();
            }
        });

        request.send();
    }

    private void clearSession() {
        LogoutHelper logoutHelper = new LogoutHelper();
        // Hands the actual local logout to `LogoutHelper`, using the application instance rather
        // than this activity.
        logoutHelper.logout(HBCApplication.instance);
    }

    /**
     * State for the hidden channel display. `firstClickTime` is set on tap 1, and `clickCount`
     * goes back to 0 on tap 6.
     */
    Integer clickCount = 0;
    Long firstClickTime = System.currentTimeMillis();
    /**
     * Tap 1 records the start time; tap 6 measures the elapsed time and always resets the counter.
     * Example: six taps within 1500 ms show the channel; six taps over 2500 ms show nothing, and
     * counting restarts from zero.
     */
    private void onChannelClick() {
        clickCount++;
        // `clickCount == 1l` unboxes the Integer and compares numerically, the same as `== 1`.
        if(clickCount == 1l) {
            firstClickTime = System.currentTimeMillis();
        } else if(clickCount == 6) {
            long spendTime = System.currentTimeMillis() - firstClickTime;
            Logger.log("=============>" + spendTime);
            if(spendTime < 2000) {
                // `updateFlag` serves only as the view from which the snackbar finds a parent to
                // attach to.
                Snackbar.make(updateFlag, String.format("版本渠道标识->%s", HBCApplication.getChannel()), Snackbar.LENGTH_SHORT).show();
            }
            clickCount = 0;
        }
    }
}
