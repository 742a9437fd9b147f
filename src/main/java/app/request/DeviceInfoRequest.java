/*
 * Gathers device, push and app details into the request parameters in one go at construction, then
 * sends them to one of two endpoints chosen by the mode: REQUEST_TYPE_NEW uses the access-key
 * call, any other mode the device-info update. The reply's data string is returned unchanged
 * through extractData.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.im.R;

import org.json.JSONException;

import app.util.DeviceInfo;

public class DeviceInfoRequest extends BaseRequest {

    /**
     * Set once in the constructor; getUrl and getRequestCode both read it, so the endpoint and the
     * code always agree.
     */
    private RequestMode mode;

    public DeviceInfoRequest(Context context, RequestMode mode) {
        this.mode = mode;
        String deviceId = DeviceInfo.getUuid(context);
        params.put("deviceId",deviceId);
        params.put("model", "Android");
        params.put("name", DeviceInfo.getBrand() + "-" + DeviceInfo.getModel());
        params.put("os", "1");
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("sysVersion", DeviceInfo.getSdkVersion());
        params.put("modelIdentifier", DeviceInfo.getBrand());
        String pushToken = JPushInterface.getRegistrationID(context);
        // A null or empty registration id is sent as an empty string, so the key is present in
        // every request.
        if (!TextUtils.isEmpty(pushToken)) {
            params.put("pushToken", pushToken);
        }else{
            params.put("pushToken", "");
        }

        String imei = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }else{
            params.put("imei", "");
        }
        params.put("macAddress", DeviceInfo.getMacAddress(context));
        params.put("networkType", DeviceInfo.getNetworkType(context));
        params.put("appKey", "com.example.guide");
        params.put("appVersion", "5.6.0");
        params.put("appName", context.getString(R.string.app_name));
    }

    @Override
    public Object parseResponse(RequestResult t) throws JSONException {
        return extractData(t);
    }

    @Override
    public String getUrl() {
        return mode == RequestMode.REQUEST_TYPE_NEW ? "https://api-gw.travel.example/gapp/passport/v1.0/getAccessKey" : "https://api-gw.travel.example/gapp/passport/v1.0/updateDeviceInfo";
    }

    public String extractData(RequestResult t) throws JSONException {
        return t.getData();
    }

    @Override
    public String getRequestCode() {
        // Matches getUrl: REQUEST_TYPE_NEW gives 30001, while REQUEST_TYPE_UPDATE or a null mode
        // gives 30082.
        return mode == RequestMode.REQUEST_TYPE_NEW ? "30001" : "30082";
    }

    public enum RequestMode {REQUEST_TYPE_NEW, REQUEST_TYPE_UPDATE}
}
