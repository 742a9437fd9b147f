/*
 * Sends device-binding requests to the server through ApiRequest. registerPush uploads the JPush
 * registration id, together with vendor push details, for the saved session. bindAccount links the
 * device UUID to the stored user id, and unbindAccount sends a logout for that user id.
 * registerPush returns silently if either the registration id or the session is empty. The other
 * two send whatever user id is stored, even an empty one.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import preference.UserPreferences;
import app.request.DeviceLoginRequest;
import app.request.DeviceLogoutRequest;
import app.request.DeviceRegisterRequest;

/**
 * 推送设备注册
 */
public class PushRegistrar {

    /**
     * pid, type, token, xid and ipnsid describe the vendor push channel and are forwarded
     * unchanged; isDelete becomes the request's action field.
     */
    public static void registerPush(Context context, Integer pid, String type, String token, String xid, String ipnsid, Integer isDelete) {
        String registerID = JPushInterface.getRegistrationID(context);//极光tokenid
        if (TextUtils.isEmpty(registerID)) {
            return;
        }

        String session = UserPreferences.getInstance(context).getString("session", "");
        if (TextUtils.isEmpty(session)) {
            return;
        }

        // The user id is read through the application context, while the session came from the
        // caller's context; both go through UserPreferences.
        String userid = UserPreferences.getInstance(HBCApplication.appContext).getString("userid", "");

        DeviceRegisterRequest deviceRegisterRequest = new DeviceRegisterRequest(
                session,        // sessionid
                registerID,     // device
                1,          // os
                DeviceInfo.getOsVersion(),      // osversion
                "5.6.0",    // appversion
                userid,         // tokenid
                1,          // devicetypeid: android
                pid,          // pid
                registerID,          // extid
                type,           // vendor
                token,           // token
                xid,          // package
                ipnsid,          // ipnsid
                isDelete,           // action
                1);
        // The empty onResponse discards the result of the registration.
        ApiRequest apiRequest = new ApiRequest(context, deviceRegisterRequest, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object data) {
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    /**
     * 用户一登陆，绑定关系
     */
    public static void bindAccount(Context context) {
        String deviceId = DeviceInfo.getUuid(context);
        String userId = UserPreferences.getInstance(HBCApplication.appContext).getString("userid", "");
        DeviceLoginRequest request = new DeviceLoginRequest(deviceId, userId);
        // With a null callback, the outcome of the bind is not observed here.
        ApiRequest apiRequest = new ApiRequest(context, request, null);
        apiRequest.send();
    }

    public static void unbindAccount() {
        String userId = UserPreferences.getInstance(HBCApplication.appContext).getString("userid", "");
        DeviceLogoutRequest request = new DeviceLogoutRequest(userId);
        ApiRequest apiRequest = new ApiRequest(HBCApplication.appContext, request, null);
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

}
