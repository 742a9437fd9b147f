/*
 * Reports the result of getting a push token. It sends the success flag, the token, and the
 * device, id and registration values, and returns the reply data unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class PushTokenRequest extends BaseRequest {


    public PushTokenRequest(Integer success, String token, String deviceId, String id, String regId, String desc) {
        params.put("success", success);
        params.put("pushToken", token);
        params.put("deviceId", deviceId);
        // appVersion and os are fixed values written here, not read from the device, so every
        // instance sends the same two values.
        params.put("appVersion", "5.6.0");
        params.put("os", 1);
        params.put("id", id);
        params.put("regId", regId);
        params.put("desc", desc);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v2.0/g/push/token";
    }

    @Override
    public String getRequestCode() {
        return "30159";
    }
}
