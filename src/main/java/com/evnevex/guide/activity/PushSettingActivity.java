/*
 * Manages two push settings for the signed-in user: the order-notification sound and WeChat push.
 * The sound switch starts from the stored "user_push_sound" preference. Each toggle sends
 * SetPushSoundRequest, and every outcome writes the chosen value back to the switch, tip text and
 * preference. The WeChat switch sends PushOrderSwitchRequest, and on success it reloads the server
 * state through WxSwitchConditionRequest, which also runs on every onResume. Whenever code changes
 * the WeChat switch, wxSwitchListener is detached first so that no request is sent, then
 * reattached.
 */
package com.evnevex.guide.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.WXPushInfoEntity;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.PushOrderSwitchRequest;
import app.request.SetPushSoundRequest;
import app.request.WxSwitchConditionRequest;

import app.util.StatisticsTracker;
import app.util.WechatShare;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout and views are injected from the annotations; onCreate uses toolbar right after
 * super.onCreate, so injection must have happened by that point.
 */
@ContentView(R.layout.activity_push_setting)
public class PushSettingActivity extends BaseMessageHandlerActivity {
    /**
     * Its checked state is rewritten by saveLocalPushSound after every request outcome, not only
     * by the user.
     */
    @ViewInject(R.id.setting_tip_sound)
    private Switch soundSwitch;
    @ViewInject(R.id.notice_tip)
    private TextView noticeTipText;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Programmatic changes to this switch are made with its listener removed, so only user taps
     * reach updateWxPushSwitch.
     */
    @ViewInject(R.id.push_wetchat_switch)
    Switch wechatSwitch;
    @ViewInject(R.id.push_wx_bind_info_layout)
    View wxBindInfoLayout;
    @ViewInject(R.id.wx_unbind)
    View wxUnbindView;
    @ViewInject(R.id.push_wx_bind_info)
    TextView wxBindInfoText;
    @ViewInject(R.id.push_wx_qcode)
    View wxQrCode;
    @ViewInject(R.id.push_wx_notice_title)
    View wxNoticeTitle;
    @ViewInject(R.id.push_wx_notice_content)
    View wxNoticeContent;
    /**
     * The WeChat state is not loaded here; onResume, which follows onCreate, loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        initSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing still lets the call fall through to super, so the return value comes from the
        // base class.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSettings() {
        bindWxSwitchListener();
        initPushSoundSwitch();
    }

    /**
     * A missing preference defaults to "1", so a new user sees the sound as on. The initial state
     * is set before the listener is attached, so opening the screen sends no request.
     */
    public void initPushSoundSwitch() {
        if ("1".equals(UserPreferences.getInstance(this).getString("user_push_sound", "1"))) {
            soundSwitch.setChecked(true);
            noticeTipText.setText(R.string.setting_order_tip_text);
        } else {
            soundSwitch.setChecked(false);
            noticeTipText.setText("打开提示音，订单动态实时提醒。");
        }

        // saveLocalPushSound later calls setChecked with the value the user just chose;
        // CompoundButton only notifies on a real change, so that does not loop back here.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setPushSound("1");
                    Logger.log("a=" + UserPreferences.getInstance(HBCApplication.instance).getString("user_push_sound", "0"));
                    StatisticsTracker.getInstance().trackEventWithParam("order_notice_tones", "tones", "打开提示音");
                } else {
                    setPushSound("0");
                    Logger.log("b1=" + UserPreferences.getInstance(HBCApplication.instance).getString("user_push_sound", "0"));
                    StatisticsTracker.getInstance().trackEventWithParam("order_notice_tones", "tones", "关闭提示音");
                }
            }
        });
    }
    /**
     * All three callbacks save the value locally, so the device keeps the user's choice even when
     * the server rejects it or the network fails. No progress dialog is shown for this request.
     */
    public void setPushSound(final String sound) {
        SetPushSoundRequest setPushSoundRequest = new SetPushSoundRequest(sound);
        ApiRequest apiRequest = new ApiRequest(this, setPushSoundRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                saveLocalPushSound(sound);
                Logger.log("修改提示音成功" + sound);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                super.onFailure(request, result);
                saveLocalPushSound(sound);
                Logger.log("修改提示音失败" + sound);
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                saveLocalPushSound(sound);
                Logger.log("网络状态不好" + sound);
            }
        });
        apiRequest.setTargetView(soundSwitch);
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * Any value other than "1" counts as off. For example, "0" unchecks the switch, shows the
     * prompt to turn the sound on, and stores "0".
     */
    private void saveLocalPushSound(String sound) {
        if ("1".equals(sound)) {
            soundSwitch.setChecked(true);
            noticeTipText.setText(R.string.setting_order_tip_text);
            UserPreferences.getInstance(HBCApplication.instance).putString("user_push_sound", "1");

        } else {
            soundSwitch.setChecked(false);
            noticeTipText.setText("打开提示音，订单动态实时提醒。");
            UserPreferences.getInstance(HBCApplication.instance).putString("user_push_sound", "0");
        }
    }

    // 打开时若未安装微信则弹出提示并恢复开关，否则提交微信推送开关状态
    CompoundButton.OnCheckedChangeListener wxSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Turning the switch on only reaches the server when WeChat is installed; turning
                // it off is always sent.
                if (!WechatShare.getInstance(HBCApplication.instance).isWxInstalled()) {
                    showWxNotInstalledDialog();
                    // The listener is removed while the switch is reset to off; otherwise
                    // setChecked(false) would fire updateWxPushSwitch(0, false) for a change the
                    // user never made.
                    wechatSwitch.setOnCheckedChangeListener(null);
                    wechatSwitch.setChecked(false);
                    wechatSwitch.setOnCheckedChangeListener(wxSwitchListener);
                } else {
                    // bind is false for a plain toggle; only the unbind confirmation passes true.
                    updateWxPushSwitch(1, false);
                }
            } else {
                updateWxPushSwitch(0, false);
            }
        }
    };

    private void bindWxSwitchListener() {
        wechatSwitch.setOnCheckedChangeListener(wxSwitchListener);
    }

    /**
     * Three choices: open the app market, dismiss, or open a download page in a browser. None of
     * them changes the switch, which has already been reset.
     */
    private void showWxNotInstalledDialog() {
        new AlertDialog.Builder(this)
                .setTitle("未安装微信")
                .setMessage("如需打开微信通知，请先下载和注册微信")
                .setNegativeButton("应用市场下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppMarket();
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("浏览器下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.tencent.mm");
                        dialog.dismiss();
                    }
                                })
                .show();
    }

    /**
     * If no activity can handle the market link, the exception is only printed and the dialog is
     * still dismissed.
     */
    private void openAppMarket(){
        Uri uri = Uri.parse("market://details?id=com.tencent.mm");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    private void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Reloading on each resume picks up a binding the user may have completed in WeChat while this
     * screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadWxPushInfo();
    }

    /**
     * status is 1 for on and 0 for off. On success, the UI is rebuilt from a fresh server query
     * rather than from the switch position. Failures go to ErrorHandlingCallback's own handling,
     * and nothing here resets the switch.
     */
    private void updateWxPushSwitch(final int status, boolean bind) {
        PushOrderSwitchRequest pushOrderSwitchRequest = new PushOrderSwitchRequest(status, bind);
        ApiRequest apiRequest = new ApiRequest(this, pushOrderSwitchRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                if (status == 1) {
                    StatisticsTracker.getInstance().trackEventWithParam("wxNotice", "switch", "on");
                } else {
                    StatisticsTracker.getInstance().trackEventWithParam("wxNotice", "switch", "off");
                }
                loadWxPushInfo();
            }
        });
        apiRequest.send();
    }

    // 加载微信推送开关及绑定信息并刷新界面，失败时显示绑定说明
    private void loadWxPushInfo() {
        WxSwitchConditionRequest wxSwitchConditionRequest = new WxSwitchConditionRequest();
        ApiRequest apiRequest = new ApiRequest(this, wxSwitchConditionRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                // A null result leaves the current UI as it is.
                if (result != null) {
                    // The cast relies on WxSwitchConditionRequest producing a WXPushInfoEntity.
                    WXPushInfoEntity wxPushInfoEntity = (WXPushInfoEntity) result;
                    showWxPushInfo(wxPushInfoEntity);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // Failure and network error only reveal the bind instructions; the switch and
                // bind-info layout keep their previous state.
                showWxBindHints();
            }

            @Override
            public void onNetworkError(APIException exception) {
                showWxBindHints();
            }
        });
        apiRequest.send();
    }

    /**
     * There are three outcomes. If switchStatus is 1 and nickName is non-empty, the bound account
     * and the unbind action are shown and the hints are hidden. If switchStatus is 1 and nickName
     * is null or "", the unbind action is hidden and the hints are shown. Any other status hides
     * the bind info, turns the switch off and shows the hints.
     */
    private void showWxPushInfo(WXPushInfoEntity response) {
        wechatSwitch.setOnCheckedChangeListener(null);
        if (response.switchStatus == 1) {
            wechatSwitch.setChecked(true);
            wxBindInfoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(response.nickName)) {
                wxUnbindView.setVisibility(View.GONE);
                wxBindInfoText.setText("暂无已绑定的微信号，请按照以下说明在微信端完成司导账号的登录。");
                showWxBindHints();
            } else {
                wxUnbindView.setVisibility(View.VISIBLE);
                wxBindInfoText.setText("已绑定微信：" + response.nickName);
                hideWxBindHints();
            }
        } else {
            wxBindInfoLayout.setVisibility(View.GONE);
            wechatSwitch.setChecked(false);
            showWxBindHints();
        }
        wechatSwitch.setOnCheckedChangeListener(wxSwitchListener);
    }

    private void showWxBindHints() {
        wxQrCode.setVisibility(View.VISIBLE);
        wxNoticeContent.setVisibility(View.VISIBLE);
        wxNoticeTitle.setVisibility(View.VISIBLE);
    }

    private void hideWxBindHints() {
        wxQrCode.setVisibility(View.GONE);
        wxNoticeContent.setVisibility(View.GONE);
        wxNoticeTitle.setVisibility(View.GONE);
    }

    /**
     * The positive button is labelled cancel and has no listener, so it just closes the dialog.
     * "确定解除" sends status 0 with bind true, and that request's success reloads the info and hides
     * the bind layout once the server reports the switch off.
     */
    @Event(value = {R.id.wx_unbind})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_unbind:
                new AlertDialog.Builder(this)
                        .setMessage("解绑后你的微信里将不会收到新订单提醒和其他重要信息通知的推送，请问继续吗？")
                        .setPositiveButton(R.string.cancel, null)
                        .setNegativeButton("确定解除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                updateWxPushSwitch(0, true);
                                StatisticsTracker.getInstance().trackEvent("dislink_WXbundle_At_infoPushSettingPage");
                            }
                        }).show();
                break;
        }
    }
}
