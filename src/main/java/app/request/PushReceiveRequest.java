/*
 * Acknowledges receipt of a push message. At construction time it adds the stored user id, the OS
 * version, the app version and a network type flag.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.util.AppInfo;
import app.util.DeviceInfo;
import preference.UserPreferences;

public class PushReceiveRequest extends BaseRequest {

    public PushReceiveRequest(String pushId) {
        params.put("pushId", pushId);
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("userId", userId);
        params.put("osVersion", DeviceInfo.getOsVersion());
        params.put("appVersion", AppInfo.getVersionName());
        // The comparison is exact and case-sensitive, and it puts the literal first, so a null
        // network type goes to the else branch. Only "wifi" gives netType "1"; "WIFI", "4g" or
        // null all give "2".
        if ("wifi".equals(DeviceInfo.getNetworkType(HBCApplication.instance))) {
            params.put("netType", "1");
        } else {
            params.put("netType", "2");
        }
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v2.0/g/push/receive";
    }

    @Override
    public String getRequestCode() {
        return "30045";
    }
}
