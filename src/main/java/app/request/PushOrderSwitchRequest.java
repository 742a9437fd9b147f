/*
 * Updates the stored guide's order-push setting on the server. Each request sends either a binding
 * status or a switch status, never both.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;

public class PushOrderSwitchRequest extends BaseRequest {

    public PushOrderSwitchRequest(int switchStatus, boolean bindingWx) {
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", userId);
        // When bindingWx is true, the request sends bindingStatus 0 and drops the switchStatus
        // argument. For example, (1, true) sends only guideId and bindingStatus=0, while (1,
        // false) sends guideId and switchStatus=1.
        if (bindingWx) {
            params.put("bindingStatus", 0);
        } else {
            params.put("switchStatus", switchStatus);
        }
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/weChat/pushOrderSwitch";
    }

    @Override
    public String getRequestCode() {
        return "30236";
    }
}
