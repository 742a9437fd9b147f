/*
 * Main screen that hosts the tab fragments in a pager whose tabs are chosen from a footer bar or
 * by a navigator. onCreate restores the extras bundle, builds the footer and the pager, and routes
 * the bundle to a tab while handling any push payload in it; onNewIntent swaps the bundle and
 * routes again. Order counts are fetched under a throttle and spread to footer badges, workbench
 * red points and a bonus red dot. A server-side location switch is stored in prefs, and each
 * location permission grant starts or stops LocationService to match it. Two local broadcast
 * receivers, registered in onCreate and unregistered in onDestroy, also trigger count refreshes.
 */
package com.evnevex.guide;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.garravex.mobile.permission.PermissionUtils;
import com.evnevex.guide.activity.BaseMessageHandlerActivity;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.SetPasswordActivity;
import com.evnevex.guide.adapter.MainPagerAdapter;
import com.evnevex.guide.data.bean.LocationSwitchBean;
import com.evnevex.guide.data.entity.CountInfo;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.fragment.OrderFragment;
import com.evnevex.guide.service.LocationService;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.CustomScrollViewPager;
import com.evnevex.guide.widget.tab.HomeFooterBar;
import com.evnevex.tools.Logger;
import com.evnevex.tools.TimeUtils;
import com.umeng.commonsdk.UMConfigure;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import channel.ChannelUtils;

import preference.UserPreferences;

import app.request.DeviceInfoRequest;
import app.request.GetOrderCountRequest;
import app.request.LocationSwitchRequest;
import app.request.UpdateDeviceCodesRequest;

import app.util.DialogHelper;
import app.util.LocationHelper;
import app.util.MainTabNavigator;
import app.util.NimLoginManager;
import app.util.PopupPlanCache;
import app.util.PrefsStore;
import app.util.PushRegistrar;
import app.util.RequestThrottle;
import app.util.SchemaTools;
import app.util.StatisticsTracker;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseMessageHandlerActivity implements HomeFooterBar.OnFooterItemClickListener {

    /**
     * Key under which onSaveInstanceState stores the current bundle and onCreate reads it back.
     */
    public static final String bundleKey = "key_bundle";
    /**
     * When the bundle holds any value under this key, handleIntent hands tab selection to
     * MainTabNavigator instead of falling back to tab 0.
     */
    public static final String mainTypeKey = "key_main_type";
    public static final String workbenchTabKey = "key_workbench_tab";

    @ViewInject(R.id.guide_page_viewstub)
    public ViewStub guidePageStub;

    @ViewInject(R.id.guide_message_viewstub)
    public ViewStub guideMessageStub;

    @ViewInject(R.id.pager)
    private CustomScrollViewPager pager;

    @ViewInject(R.id.footer_layout)
    private HomeFooterBar footerBar;

    private MainPagerAdapter pagerAdapter;
    /**
     * Copied from the bundle under fromPushKey; when true, handleIntent reads the push title and
     * payload from the same bundle.
     */
    private boolean fromPush = false;
    /**
     * Extras of the intent being handled, replaced by each onNewIntent and kept across recreation
     * through bundleKey.
     */
    public Bundle bundle;

    public static final String fromPushKey = "key_from_push";

    /**
     * Every page selection goes through switchTab, so counts, the location permission check and
     * the footer highlight follow the page shown.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of running the default handling, so this activity is
        // not finished; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 模拟home键
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by reportRegistrationId to 1 when a user id is stored and 0 otherwise, then passed to
     * PushRegistrar.
     */
    int loginFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins because onNewIntent does not call setIntent, so getIntent would
        // still return the first intent and lose extras received later.
        if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle(bundleKey);
        } else {
            bundle = getIntent().getExtras();
        }
        setStatusBarTransparent();
        // The footer must be inflated before setupIntentState, whose handleIntent selects a footer
        // item through switchTab.
        setupFooter();
        setupIntentState();
        // The phone-state permission, and with it push alias registration, is asked for only when
        // a session string is stored.
        if (!StringUtils.isEmpty(UserPreferences.getInstance(this).getString("session", ""))) {
            requestPhonePermission();
        }
        NimLoginManager.getInstance(this).autoLogin();
        loadLocationSwitch();
        requestIgnoreBatteryOptimization();

        // Page 49 wins over 48 when both have cached records; e.g. only 48 cached makes the outer
        // check true and the inner 49 check false, so the 48 cover is shown.
        if(cachedPopupPage(48)>0 || cachedPopupPage(49)>0){
            if (cachedPopupPage(49)>0){
                showCoverPopup(49,"工作台");
            }else if (cachedPopupPage(48)>0){
                showCoverPopup(48,"工作台");
            }
        }
        // Receivers are registered last; onDestroy unregisters them.
        registerReceivers();
        reportDeviceInfo();
    }

    /**
     * Sends the analytics SDK's device id and the JPush registration id with no dialog and no
     * callback, so the result of the request is not checked.
     */
    private void reportDeviceInfo(){
        String umid = UMConfigure.getUMIDString(HBCApplication.instance);
        String jiguang = JPushInterface.getRegistrationID(HBCApplication.instance);
        UpdateDeviceCodesRequest request = new UpdateDeviceCodesRequest(umid, jiguang);
        ApiRequest apiRequest = new ApiRequest(HBCApplication.instance, request, null);
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Returns type itself when a cached popup record exists for that page, else 0; e.g.
     * cachedPopupPage(49) is either 49 or 0.
     */
    private int  cachedPopupPage(int type){
        Object record =  PopupPlanCache.findRecordByPopupPage(type);
        return record != null ?  type : 0;
    }

    private void setupFooter() {
        footerBar.setOnFooterItemClickListener(this);
        footerBar.inflateLayout();
    }

    /**
     * The push flag is read before the pager is built, and the pager must exist before
     * handleIntent calls setCurrentItem on it.
     */
    private void setupIntentState() {
        if (bundle != null) {
            fromPush = bundle.getBoolean(fromPushKey);
        }
        setupPager();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras replace the old bundle entirely, even when they are null, which sends
        // handleIntent to tab 0.
        bundle = intent.getExtras();
        handleIntent();
    }

    /**
     * Routes to the tab named in the bundle or falls back to tab 0, then handles a push payload
     * when the bundle is flagged as coming from a push.
     */
    private void handleIntent() {
        if (bundle != null) {
            fromPush = bundle.getBoolean(fromPushKey);
            if (bundle.get(mainTypeKey) != null) {
                MainTabNavigator.getInstance().self().setViewPager(pager).selectTabFromBundle(this, bundle);
            } else {
                // switchTab is called directly because ViewPager does not report a page selection
                // when setCurrentItem targets the page it is already on.
                switchTab(0);
                pager.setCurrentItem(0);
            }
            if (fromPush) {
                // The title and payload come from fixed extra keys; a missing payload makes
                // handlePushMessage return at once.
                PushMessage pushMessage = (PushMessage) bundle.getSerializable("key_push_content");
                handlePushMessage(bundle.getString("key_push_title"), pushMessage);
            }
        } else {
            switchTab(0);
            pager.setCurrentItem(0);
        }
    }

    /**
     * The offscreen limit is set through the navigator before the adapter is attached;
     * pagerAdapter is kept because other methods reach the fragments through it.
     */
    private void setupPager() {
        MainTabNavigator.getInstance().self().setViewPager(pager).setupOffscreenLimit();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setPagingEnabled(false);
    }

    private void requestPhonePermission() {
        PermissionUtils.getPermissions(this, this::onPhonePermissionGranted, this::onPhonePermissionDenied, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    private void onPhonePermissionGranted(String permission, String message) {
        // Granting the phone permission triggers push alias registration.
        setPushAlias();
    }

    /**
     * Each denial shows the library prompt and then a dialog whose retry action calls
     * requestPhonePermission again, so the request can repeat.
     */
    private void onPhonePermissionDenied(String permission, String message) {
        PermissionUtils.showPromptDialog(this, message);
        DialogHelper.getInstance().showPermissionDialog(this, Manifest.permission.READ_PHONE_STATE, this::retryPhonePermission);
    }

    private void retryPhonePermission() {
        requestPhonePermission();
    }

    /**
     * reportRegistrationId is passed as the callback that receives the registration id once the
     * alias call completes.
     */
    public void setPushAlias() {
        com.garravex.mobile.push.PushHelper.setAlias(HBCApplication.instance, cn.jpush.android.api.JPushInterface.getRegistrationID(HBCApplication.instance), this::reportRegistrationId);
    }

    /** The signed-in guide's id. */
    public static String getGuideId() {
        // Returns the empty default, not null, when no user id is stored.
        return UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
    }

    /**
     * Stores the registration id, logs it with a per-install uuid, registers every stored push
     * token with the server, then reports device info.
     */
    private void reportRegistrationId(String registrationId) {
        //用户ID
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        Logger.info("JPush用户注册成功,guideId:" + guideId + "regId" + registrationId);
        // goToLogin clears userid, so registrations after a sign-out report loginFlag 0.
        if (TextUtils.isEmpty(guideId)) {
            loginFlag = 0;
        } else {
            loginFlag = 1;
        }
        UserPreferences.getInstance(this).putString("jiguang_id", registrationId);
        String xiaomiToken = UserPreferences.getInstance(this).getString("xiaomi_id", "");
        String hauweiToken = UserPreferences.getInstance(this).getString("huawei_id", "");
        String getuiToken = UserPreferences.getInstance(this).getString("getui_id", "");
        HashMap<String, java.lang.Object> properties = new HashMap<>();
        properties.put("hbc_jpush_id", registrationId);
        String uuid = PrefsStore.getInstance(HBCApplication.instance).getStringValue("key_uuid", "");
        // The uuid is generated once and persisted so later reports reuse it; if generation or
        // saving throws, the trace is printed and the current value, possibly empty, is still
        // sent.
        if (TextUtils.isEmpty(uuid)) {
            try {
                uuid = UUID.randomUUID().toString();
                PrefsStore.getInstance(HBCApplication.instance).setString("key_uuid", uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        properties.put("hbc_uuid", uuid);
        StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile", "GAPP", "hbc_collection_jpush_id", properties);

        // Tokens of the other push channels default to empty when unset and go in one registration
        // with the channel name and loginFlag.
        PushRegistrar.registerPush(this, ChannelUtils.getChannel(HBCApplication.instance), hauweiToken, xiaomiToken, getuiToken, registrationId, loginFlag);
        // 统计设备信息
        ApiRequest apiRequest = new ApiRequest(HBCApplication.instance, new DeviceInfoRequest(HBCApplication.instance, DeviceInfoRequest.RequestMode.REQUEST_TYPE_UPDATE), null);
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkWeakPassword();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        requestLocationPermission();
    }

    /**
     * Each switch also asks for a throttled count refresh and checks location permission; the
     * navigator is given the footer bar before it selects the item.
     */
    public void switchTab(int position) {
        refreshCountInfo();
        requestLocationPermission();
        MainTabNavigator.getInstance().self().setFooterBar(footerBar).selectFooter(position);
    }

    /***
     * 请求忽略电池优化
     */
    private void requestIgnoreBatteryOptimization() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        try {
            // The version check runs first so isIgnoringBatteryOptimizations, added in API 23, is
            // not called on older systems; any exception from the request is swallowed and startup
            // continues.
            if (Build.VERSION.SDK_INT >= 23 && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 注销更新数量的广播
     *
     */
    @Override
    protected void onDestroy() {
        // Receivers are unregistered and the navigator is released for this activity before
        // super.onDestroy.
        unregisterReceivers();
        MainTabNavigator.release(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When bundle is null nothing is saved, and onCreate falls back to
        // getIntent().getExtras().
        if (bundle != null) {
            outState.putBundle(bundleKey, bundle);
        }
    }

    @Override
    public void onFooterItemClick(View v) {
        // Any footer item other than the order button first asks for a count refresh.
        if (v.getId() != R.id.footer_order_btn) {
            refreshCountInfo();
        }
        // Exceptions thrown during navigator tab handling are swallowed without logging.
        try {
            MainTabNavigator.getInstance().setViewPager(pager).setAdapter(pagerAdapter).self().onFooterClick(v, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the count request only when the throttle interval has elapsed; the time is recorded
     * before sending rather than on success, and the response sets the next interval from
     * readInterval.
     */
    public void refreshCountInfo() {
        // 到达服务端给定的间隔后，请求一下总的信息数量
        if (RequestThrottle.getInstance().isIntervalElapsed()) {
            RequestThrottle.getInstance().recordTime();
            GetOrderCountRequest request = new GetOrderCountRequest();
            ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
                @Override
                public void onResponse(Object result) {
                    countInfo = (CountInfo) result;
                    RequestThrottle.getInstance().setIntervalSeconds(countInfo.getReadInterval());
                    updateBonusState(countInfo);
                }
            });
            apiRequest.setShowDialog(false);
            apiRequest.send();
        }
    }

    /**
     * Latest count response; null until the first refresh succeeds.
     */
    CountInfo countInfo;

    /**
     * Both footer setters do nothing while footerBar is null.
     */
    public void setFooterBadge(int index, int count) {
        if (footerBar != null) {
            footerBar.updateLetterBadge(index, count);
        }
    }

    public void setBonusRedDot(Boolean isShow) {
        if (footerBar != null) {
            footerBar.setMinePointVisible(isShow);
        }
    }

    /**
     * The dot shows only when orderBonus exceeds the stored baseline: stored 5 and server 7 gives
     * 2 > 0, dot on; stored 5 and server 5, dot off. With no stored value (-1) the server value
     * becomes the baseline with the dot off, and a zero orderBonus resets the baseline to 0. An
     * existing baseline is not changed here.
     */
    private void updateBonusState(CountInfo countInfo) {
        updateCountInfo(countInfo);
        if (countInfo.orderBonus != 0) {
            int bonus = PrefsStore.getIntOr(HBCApplication.instance, "userid", "key_current_bonus", -1);
            if (bonus > -1) {
                if (countInfo.orderBonus - bonus > 0) {
                    setBonusRedDot(true);
                } else {
                    setBonusRedDot(false);
                }
            } else {
                setBonusRedDot(false);
                PrefsStore.putInt(HBCApplication.instance, "userid", "key_current_bonus", countInfo.orderBonus);
            }
        } else {
            setBonusRedDot(false);
            PrefsStore.putInt(HBCApplication.instance, "userid", "key_current_bonus", 0);
        }
    }

    /**
     * Copied from the latest count response in updateCountInfo; 0 until then.
     */
    private int deliverCount = 0;

    public int getDeliverCount() {
        return deliverCount;
    }

    /**
     * Feeds the counts to the footer order badge, the workbench red points and the top tip of the
     * workbench's first child fragment, which is cast to OrderFragment.
     */
    public void updateCountInfo(CountInfo countInfo) {
        if (footerBar != null) {
            footerBar.refreshOrderBadge(countInfo);
        }
        Logger.debug("refreshWaitOrderNum=" + countInfo.getDeliverCount());
        deliverCount = countInfo.getDeliverCount();
        if (pagerAdapter != null && pagerAdapter.getWorkBenchFragment() != null) {
            pagerAdapter.getWorkBenchFragment().updateRedpoint(countInfo);
            OrderFragment fragment = (OrderFragment) pagerAdapter.getWorkBenchFragment().fragments.get(0);
            if (fragment != null) {
                fragment.showTopTip(countInfo.getDeliverCount());
            }
        }
    }

    private void checkWeakPassword() {
        String weakPassword = UserPreferences.getInstance(this).getString("weakPassword", "false");
        final String weakPasswordMsg = UserPreferences.getInstance(this).getString("weakPasswordMsg", "");
        // Only the exact string "true" shows the dialog; it cannot be cancelled, so the user must
        // choose between setting a password and signing in again.
        if (weakPassword.equals("true")) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.app_name)
                    .setMessage(weakPasswordMsg)
                    .setPositiveButton(R.string.mime_weak_password_go, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(MainActivity.this, SetPasswordActivity.class));
                        }
                    })
                    .setNegativeButton(R.string.mime_weak_password_login, (dialog, which) -> goToLogin(dialog, which))
                    .show();

        }
    }

    /**
     * Clears the stored user id and name, then opens login in a fresh task so the main screen is
     * removed.
     */
    private void goToLogin(DialogInterface dialog, int which) {
        /** 回到登录页面 **/
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // An empty userid also makes getGuideId return "" afterwards.
        UserPreferences.getInstance(MainActivity.this).putString("userid", "");
        UserPreferences.getInstance(MainActivity.this).putString("username", "");
        startActivity(intent);
    }


    /**
     * Typed messages G1, G12, G16, G26 and G27 refresh counts; type IM in any case, e.g. "im",
     * reloads the session list. Untyped messages reload it only when their action entity has
     * version 30, and any exception is swallowed.
     */
    private void handlePushMessage(String title, PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

        try {
            String pushMessageType = pushMessage.getType();
            if (!TextUtils.isEmpty(pushMessageType)) {
                Logger.warn("onReceive getType " + pushMessageType);
                // 处理订单通知
                if ("G1".equals(pushMessageType)
                        || "G12".equals(pushMessageType)
                        || "G16".equals(pushMessageType)
                        || "G26".equals(pushMessageType)
                        || "G27".equals(pushMessageType)) {
                    refreshCountInfo();
                } else if ("IM".equals(pushMessageType.toUpperCase())) {
                    Logger.warn("letterFragment loadData ");
                    if (pagerAdapter != null && pagerAdapter.getNimSessionListFragment() != null) {
                        pagerAdapter.getNimSessionListFragment().loadData(0);
                    }

                }
            } else {
                SchemaTools.BaseAction actionEntity = pushMessage.getActionEntity();
                if (actionEntity != null && actionEntity.version == 30) {
                    if (pagerAdapter != null && pagerAdapter.getNimSessionListFragment() != null) {
                        pagerAdapter.getNimSessionListFragment().loadData(0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void loadLocationSwitch() {
        LocationSwitchRequest request = new LocationSwitchRequest();
        // Only a LocationSwitchBean result is applied; any other result type is ignored.
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                if (result instanceof LocationSwitchBean) {
                    applyLocationSwitch((LocationSwitchBean) result);
                }
            }
        });
        apiRequest.send();
    }

    /**
     * Stores the switch as true only for exactly "1"; when on, it sets LocationHelper's static
     * interval, accuracy and distance, checks GPS and asks for location permission, whose grant
     * starts the service through toggleLocationService.
     */
    private void applyLocationSwitch(LocationSwitchBean bean) {
        String locationSwitch = bean.getSwitchh();
        if (!TextUtils.isEmpty(locationSwitch) && "1".equals(locationSwitch)) {
            PrefsStore.putBoolean(HBCApplication.instance, "file_location_switch", "key_lcoation_switch", true);
        } else {
            PrefsStore.putBoolean(HBCApplication.instance, "file_location_switch", "key_lcoation_switch", false);
        }
        if (bean != null && TextUtils.equals(bean.getSwitchh(), "1")) {
            // 开关
            Integer locationInterval = TimeUtils.parseTimeInterval(bean.getTimeInterval());
            // The interval is floored at 30 seconds: a parsed 10 becomes 30, giving
            // minIntervalMillis 30000, while a parsed 60 gives 60000.
            if (locationInterval < 30) {
                locationInterval = 30;
            }
            LocationHelper.minIntervalMillis = locationInterval * 1000L;
            LocationHelper.accuracyLevel = bean.getDesiredAccuracy();
            LocationHelper.distanceLevel = bean.getDistanceFilter();
            checkGpsEnabled();

            requestLocationPermission();

        }
    }

    /**
     * Called from onRestart, switchTab, applyLocationSwitch and the dialog retry; every grant runs
     * toggleLocationService again.
     */
    public void requestLocationPermission() {
        PermissionUtils.getPermissions(this, this::onLocationGranted, this::onLocationDenied, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
    }

    private void onLocationGranted(String permission, String message) {
        toggleLocationService();
    }

    private void onLocationDenied(String permission, String message) {
        showLocationPermissionDialog();
    }

    /**
     * Starts or stops LocationService from the stored switch, which defaults to off, and sets the
     * static running flag before doing so.
     */
    public void toggleLocationService() {
        if (PrefsStore.getBooleanOr(HBCApplication.instance, "file_location_switch", "key_lcoation_switch", false)) {
            LocationService.running = true;
            startService(new Intent(this, LocationService.class));
        } else {
            LocationService.running = false;
            stopService(new Intent(this, LocationService.class));
        }
    }

    public void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.grant_fail_title);
        // When the system would show a rationale the dialog offers another request; otherwise it
        // opens this app's settings page so the permission can be granted there.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            builder.setMessage(R.string.grant_location_failure);
            builder.setPositiveButton(R.string.grant_location_request, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestLocationPermission();
                }
            });
        } else {
            builder.setMessage(R.string.grant_location_failure2);
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        // The negative button only logs; a denial never reaches toggleLocationService, so the
        // service is not started.
        builder.setNegativeButton(R.string.grant_location_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.warn("关闭位置服务");
            }
        });
        builder.show();
    }

    private void checkGpsEnabled() {
        // The dialog appears only when GPS is off; cancel has no listener and just closes it.
        if (!LocationHelper.isGpsEnabled(this)) {
            new AlertDialog.Builder(this)
                    .setMessage("没有开启GPS定位,请到设置里开启")
                    .setNegativeButton("取消",
                            null)
                    .setPositiveButton("设置",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    LocationHelper.openLocationSettings(MainActivity.this);
                                }
                            }).show();
        }
    }

    /**
     * 刷新通知消息数量
     */
    public void refreshNoticeCount() {
        // Does nothing until the session list fragment exists.
        if (pagerAdapter != null && pagerAdapter.getNimSessionListFragment() != null) {
            pagerAdapter.getNimSessionListFragment().requestNoticeMsgCount();
        }
    }

    /**
     * 刷新订单通知
     */
    public void refreshOrderInfo() {
        // The workbench must be added before its first child fragment, cast to OrderFragment, is
        // asked for order info.
        if (pagerAdapter != null && pagerAdapter.getWorkBenchFragment() != null && pagerAdapter.getWorkBenchFragment().isAdded()) {
            OrderFragment fragment = (OrderFragment) pagerAdapter.getWorkBenchFragment().fragments.get(0);
            if (fragment != null) {
                fragment.requestOrderInfo();
            }
        }
    }

    /**
     * Local "STATE" broadcasts trigger a throttled count refresh.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCountInfo();
        }
    };

    // 消息通知
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCountInfo();
            if (pager != null) {
                // The mine fragment reload runs on the main thread one second later, and only if
                // the pager exists.
                pager.postDelayed(() -> refreshMineFragment(), 1000);
            }
        }

        private void refreshMineFragment() {
            // Skips the reload unless the mine fragment exists and is added.
            if (pagerAdapter == null || pagerAdapter.getMineFragment() == null || !pagerAdapter.getMineFragment().isAdded()) {
                return;
            }
            pagerAdapter.getMineFragment().loadData();
        }
    };

    /**
     * Uses the application-wide LocalBroadcastManager, so only in-app broadcasts sent through it
     * with exactly these action strings arrive.
     */
    private void registerReceivers() {
        IntentFilter orderFilter = new IntentFilter("STATE");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(stateReceiver, orderFilter);

        IntentFilter messageFilter = new IntentFilter("action_message_notifaction");
        LocalBroadcastManager.getInstance(HBCApplication.instance).registerReceiver(messageReceiver, messageFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(HBCApplication.instance).unregisterReceiver(messageReceiver);
    }

    public enum MainType {
        MAIN_TYPE_PLATFORM, MAIN_TYPE_SERVER, MAIN_TYPE_DRP, MAIN_TYPE_LETTER, MAIN_TYPE_MINE, MAIN_TYPE_DATA_CENTER
    }
}
