/*
 * Registers a device for push delivery by copying fifteen constructor arguments into form keys.
 * The snake_case argument names become camelCase keys, and the reply data is returned unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class DeviceRegisterRequest extends BaseRequest {

    public DeviceRegisterRequest(String access_key, String deviceToken, Integer os, String os_version, String app_version,
                                 String user_id, Integer user_type, Integer push_gateway, String push_alias,
                                 String unique_hw, String unique_xm, String unique_gt, String unique_jg, Integer status, Integer appType) {
        params.put("accessKey", access_key);
        params.put("deviceToken", deviceToken);
        // Each Integer argument is turned into text by appending an empty string. A null Integer
        // is therefore sent as the text null rather than being left out. The same holds for
        // userType, pushGateway, status and appType below.
        params.put("os", os + "");
        params.put("osVersion", os_version);
        params.put("appVersion", app_version);
        params.put("userId", user_id);
        params.put("userType", user_type + "");
        params.put("pushGateway", push_gateway + "");
        params.put("pushAlias", push_alias);
        params.put("uniqueHW", unique_hw);
        params.put("uniqueXM", unique_xm);
        params.put("uniqueGT", unique_gt);
        params.put("uniqueJG", unique_jg);
        params.put("status", status + "");
        params.put("appType", appType + "");
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/push/device";
    }

    @Override
    public String getRequestCode() {
        return "30212";
    }
}
