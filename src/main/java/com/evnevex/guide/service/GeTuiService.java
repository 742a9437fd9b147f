/*
 * Receives callbacks from the push service SDK and passes their results on to the application. A
 * transmitted payload is decoded into a string and forwarded to the application as a Message with
 * what 0. When the SDK reports its client id, the id is saved under "getui_id". It is then sent to
 * PushRegistrar together with the stored ids of the other push providers, the app channel and a
 * login flag. The remaining callbacks only log.
 */
package com.evnevex.guide.service;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import preference.UserPreferences;

import app.util.PushRegistrar;

import channel.ChannelUtils;

import com.evnevex.guide.HBCApplication;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiService extends GTIntentService {

    /**
     * Login flag passed to PushRegistrar: 0 when no user id is stored, 1 otherwise; it is
     * recomputed on every client-id callback before registering.
     */
    int loginState;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        Log.e("GTIntentService", "onReceiveMessageData");

        byte[] payload = msg.getPayload();
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decodes with the platform default charset, so the payload must be encoded in that
            // charset to read back correctly.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            // What 0 is the tag the application-side receiver sees for push payloads.
            postMessage(data, 0);
        }
    }

    /**
     * 获取ClientID（SDK的身份标识），该字符串需要保存到自己服务端，并根据该ID推送个体消息
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);

        // 判断是否登录
        if(TextUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""))){
            // A missing user id reads as the "" default, and TextUtils.isEmpty treats that as
            // logged out.
            loginState=0;
        }else {
            loginState=1;
        }
        Log.i("", "getui，注册Id为：" + clientid);
        UserPreferences.getInstance(context).putString("getui_id", clientid);
        // The ids previously saved by the other push providers are read here, so one registration
        // call carries every provider's id along with the new client id.
        final String jiguangRegisterId = UserPreferences.getInstance(context).getString("jiguang_id", "");
        final String huaweiRegisterId = UserPreferences.getInstance(context).getString("huawei_id", "");
        final String xiaomiRigisterId = UserPreferences.getInstance(context).getString("xiaomi_id", "");
        PushRegistrar.registerPush(context, ChannelUtils.getChannel(context), huaweiRegisterId, xiaomiRigisterId, clientid, jiguangRegisterId, loginState);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMessage.getPkgName());
    }

    /**
     * Wraps the data in a pooled Message and hands it to HBCApplication.sendMessage; receivers
     * tell message kinds apart by what.
     */
    private void postMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        HBCApplication.sendMessage(msg);
    }
}
