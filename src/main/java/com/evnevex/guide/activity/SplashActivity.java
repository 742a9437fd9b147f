/*
 * Runs the app's startup sequence: a bouncing loader, the phone-state permission, a device session
 * request, the storage permission, and then push setup plus an update check. Whether the update is
 * accepted or declined, the flow continues to enterNextScreen. That method either shows a
 * three-page intro pager, which advances on a tap or a left swipe on its last page, or advances at
 * once. Every exit goes through one handler message, which records the app version and then routes
 * to login, a deep-link action, registration status or the main screen. SwitchObservable reports
 * connectivity, and the sequence restarts when the network returns; releasing an extra finger
 * opens a developer or network-diagnosis dialog.
 */
package com.evnevex.guide.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garravex.mobile.action.ActionUtils;
import com.garravex.mobile.permission.PermissionUtils;
import com.garravex.mobile.push.PushHelper;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.SDKConfig;
import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.receiver.SwitchObservable;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.statistic.AliLogAgent;
import com.evnevex.tools.Logger;
import com.mato.sdk.proxy.Proxy;

import preference.UserPreferences;

import app.request.DeviceInfoRequest;
import app.request.GetRegisterInitInfoRequest;

import app.util.AppInfo;
import app.util.AppUpdater;
import app.util.BuildFlavorUtils;
import app.util.DeviceInfo;
import app.util.DialogHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * App启动画面
 *
 */
public class SplashActivity extends BasicActivity implements Observer {

    /**
     * Holds the intro pages; kept hidden while loading, and shown only by enterNextScreen.
     */
    ViewPager viewPager;
    SpinKitView loadingView;

    /**
     * X of the touch-down on the last intro page; downY holds the X of the matching touch-up, not
     * a Y value.
     */
    float downX;
    float downY;

    /**
     * Intro pages in display order; the last one is the exit page.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.hug_01, R.mipmap.hug_02, R.mipmap.hug_03};
    /**
     * Every route out of the splash sends a message here, and all messages are handled the same
     * way. The handler stores the current version name under "version", so isVersionChanged is
     * false on the next launch, and then checks login.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String currentVersion = AppInfo.getVersionName();
            UserPreferences.getInstance(SplashActivity.this).putString("version", currentVersion);
            checkLoginAndGo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_splash);
        // Only records connectivity in SwitchObservable; this activity registers as an observer
        // later, in onStart.
        checkNetworkState();
        Logger.log(DeviceInfo.loadScreenMetrics(this));
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.loading_viewpage);
        loadingView = (SpinKitView) findViewById(R.id.spin_kit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the background restarts the whole permission
        // and session sequence.
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        viewPager.setVisibility(View.GONE);
        Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
        loadingView.setIndeterminateDrawable(drawable);
        // Registered here and removed in onPause and onDestroy, so connectivity changes only reach
        // the activity while it is in the foreground.
        SwitchObservable.getInstance().addObserver(this);
        requestPhonePermissions();
    }

    private void checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        SwitchObservable.getInstance().setEnabled(isConnected);
    }

    private void requestPhonePermissions() {
        PermissionUtils.getPermissions(this,
                (requestCode, permissions) -> onPhonePermissionGranted(requestCode, permissions),
                (requestCode, permissions) -> onPhonePermissionDenied(requestCode, permissions),
                new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    private void onPhonePermissionGranted(String requestCode, String permissions) {
        // A user counts as new when no "session" string is stored, so the first run sends a
        // NEW-mode device request.
        Boolean isNewUser = UserPreferences.getInstance(SplashActivity.this)
                .getString("session", "").isEmpty();
        fetchSession(isNewUser);
        // The SDK config request starts alongside the session request, and nothing waits for it.
        requestSdkConfig();
    }

    private void onPhonePermissionDenied(String requestCode, String permissions) {
        DialogHelper.getInstance().showPermissionDialog(this, Manifest.permission.READ_PHONE_STATE,
                new DialogHelper.ReCallListener() {
                    @Override
                    public void onReCall() {
                        requestPhonePermissions();
                    }
                });
    }

    /**
     * Chooses NEW or UPDATE mode for the device request. The storage permission is asked for only
     * inside the response callback, so the rest of startup waits for this network reply.
     */
    private void fetchSession(Boolean isNewUser) {
        DeviceInfoRequest request = null;
        if (isNewUser) {
            request = new DeviceInfoRequest(this, DeviceInfoRequest.RequestMode.REQUEST_TYPE_NEW);
        } else {
            request = new DeviceInfoRequest(this, DeviceInfoRequest.RequestMode.REQUEST_TYPE_UPDATE);
        }
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(SplashActivity.this) {
            @Override
            public void onResponse(Object result) {
                String session = String.valueOf(result);
                // A reply that is empty or "{}" leaves any previously stored session in place.
                if (!TextUtils.isEmpty(session) && !"{}".equals(session)) {
                    UserPreferences.getInstance(SplashActivity.this).putString("session", session);
                }
                requestStoragePermissions();
            }
        });
        // Runs without a progress dialog so the splash loader stays the only indicator.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private void requestStoragePermissions() {
        PermissionUtils.getPermissions(this,
                (requestCode, permissions) -> onStoragePermissionGranted(requestCode, permissions),
                (requestCode, permissions) -> onStoragePermissionDenied(requestCode, permissions),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onStoragePermissionGranted(String requestCode, String permissions) {
        initPush(SplashActivity.this);
        // The updater is built only for its side effects. Both outcomes lead to enterNextScreen,
        // so an update prompt never ends the startup flow.
        new AppUpdater(SplashActivity.this, new AppUpdater.UpdateListener() {
            @Override
            public void onAccept() {
                enterNextScreen();
            }

            @Override
            public void onDecline() {
                enterNextScreen();
            }
        });
        AliLogAgent.trackCacheLog();
    }

    private void onStoragePermissionDenied(String requestCode, String permissions) {
        DialogHelper.getInstance().showPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new DialogHelper.ReCallListener() {
                    @Override
                    public void onReCall() {
                        requestStoragePermissions();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SwitchObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onPause() {
        // Stops observing while paused so a connectivity change in the background can't restart
        // the sequence; onResume registers again.
        SwitchObservable.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void update(Observable o, Object arg) {
        Boolean isOn = (Boolean) arg;
        // Only a true notification, meaning the network is back, restarts loading; false is
        // ignored.
        if (isOn) {
            startLoadingAnimation();
        }
    }


    private void enterNextScreen() {
        // The intro is shown when isFirstLaunch holds or the stored version differs from the
        // current one; "isFirst" is then stored as "1".
        if (isFirstLaunch() || isVersionChanged()) {
            viewPager.setVisibility(View.VISIBLE);
            UserPreferences.getInstance(this).putString("isFirst", "1");
            List<View> images = new ArrayList<>();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < GUIDE_IMAGES.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(GUIDE_IMAGES[i]);
                images.add(imageView);
            }
            // A tap on the last intro page leaves the splash.
            images.get(images.size() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(0);
                }
            });

            GuideImageAdapter adapter = new GuideImageAdapter(images);
            viewPager.setAdapter(adapter);
        } else {
            // Without an intro, the splash moves on straight away.
            handler.sendEmptyMessage(0);
        }
        viewPager.setOnTouchListener((v,event) -> handleGuideTouch(v,event));
    }

    private boolean handleGuideTouch (View v, MotionEvent event) {
        // Acts only on the last page. Example: touch-down at X 600 and release at X 400 gives 200
        // > 150, so the splash moves on; a rightward swipe gives a negative difference and does
        // nothing. Returning false lets the pager still handle paging.
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    downY = event.getX();
                    if (downX - downY > 150) {
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        }
        return false;
    }

    private boolean isFirstLaunch() {
        // True while no "isFirst" value is stored (the default is ""); enterNextScreen stores "1".
        return StringUtils.isEmpty(UserPreferences.getInstance(this).getString("isFirst", ""));
    }


    private boolean isVersionChanged() {
        String currentVersion = AppInfo.getVersionName();
        String lastVersion = UserPreferences.getInstance(this).getString("version", "");
        // An empty default means a version that was never stored counts as changed, so a fresh
        // install shows the intro.
        return !lastVersion.equals(currentVersion);
    }

    private void checkLoginAndGo() {
        // 没登陆， 跳转到登录页面
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getString("token", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            handler.removeCallbacksAndMessages(null);
            finish();
        } else {
            autoLogin();
        }
    }

    private void autoLogin() {
        // The stored "userid" is sent to fetch this account's registration info.
        String nimAccID = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        GetRegisterInitInfoRequest mGetRegisterInitInfoRequest = new GetRegisterInitInfoRequest(nimAccID);
        ApiRequest apiRequest = new ApiRequest(this, mGetRegisterInitInfoRequest, new ErrorHandlingCallback(this) {

            @Override
            public void onResponse(Object result) {
                // A launch through the "hbcg" scheme takes precedence. The URI query is handed to
                // ActionUtils and the splash closes without checking the user's status.
                if (getIntent() != null
                        && getIntent().getScheme() != null
                        && getIntent().getScheme().equals("hbcg")) {
                    Uri url = getIntent().getData();
                    ActionUtils.doActionOfJson(SplashActivity.this, url.getQuery());
                    handler.removeCallbacksAndMessages(null);
                    finish();
                    return;
                }
                User user;
                // Any result that isn't a User ends here and leaves the splash on screen.
                if (result instanceof User) {
                    user = (User) result;
                } else {
                    return;
                }
                // Statuses -4 to -1, 1 and 4 open RegisterCenterActivity with the status and the
                // manager's WeChat. Any other non-empty status saves the user and opens
                // MainActivity. An empty status leaves the splash open.
                if (!TextUtils.isEmpty(user.getSignStatus())) {
                    switch (user.getSignStatus()) {
                        case "-2":
                        case "-1":
                        case "-4":
                        case "-3":
                        case "1":
                        case "4":
                            Intent intent = new Intent();
                            intent.putExtra("key_register_status", user.getSignStatus());
                            intent.putExtra("key_city_manager_wechat", user.getManagerWechat());
                            intent.setClass(SplashActivity.this, RegisterCenterActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            UserPreferences.getInstance(SplashActivity.this).saveUser(user);
                            intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }

            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }


    public static void initPush(Activity activity) {
        PushHelper.initPush(activity, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects Huawei push. The observer is removed again here in case the activity is
        // destroyed without passing through onPause.
        PushHelper.disconnectHuawei();
        SwitchObservable.getInstance().deleteObserver(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In test builds, lifting one finger while others stay down offers DevSettingActivity;
        // other builds offer network diagnosis. The event is still dispatched normally afterwards.
        if (BuildFlavorUtils.isTestBuild()) {
            if (ev.getPointerCount() > 1 && ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
                new AlertDialog.Builder(SplashActivity.this)
                        .setMessage("是否打开环境设置页面")
                        .setCancelable(true)
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SplashActivity.this, DevSettingActivity.class);
                                startActivity(intent);
                            }
                        }).show();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_POINTER_UP && ev.getPointerCount() > 1) {
            new AlertDialog.Builder(SplashActivity.this)
                    .setMessage("是否打开网络检测")
                    .setCancelable(true)
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Errors from the diagnosis are printed and swallowed so the
                                // dialog click can't crash the splash.
                                Proxy.networkDiagnosis(SplashActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 启动图适配
     */
    public class GuideImageAdapter extends PagerAdapter {

        private final List<View> images;

        public GuideImageAdapter(List<View> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same view objects are reused, so a page has to be detached here before
            // instantiateItem can add it again.
            container.removeView(images.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            if (images != null) {
                return images.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void requestSdkConfig() {
        // Any failure is printed and swallowed so startup goes on without SDK config.
        try{
            SDKConfig.requestSDKConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
