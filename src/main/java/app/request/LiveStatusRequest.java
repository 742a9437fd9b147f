/*
 * Sets a guide's live status on the server. The guide id is read from stored user preferences
 * rather than taken as an argument.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;

public class LiveStatusRequest extends BaseRequest {

    /**
     * These are the intended liveStatus values, but the constructor does not check its argument
     * against them, so any int is sent.
     */
    public static final int LIVE_ON = 1;
    public static final int LIVE_OFF = 2;

    public LiveStatusRequest(int liveStatus) {
        // Falls back to an empty string when no user id is stored.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", userId);
        params.put("liveStatus", liveStatus);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/live/change";
    }

    @Override
    public String getRequestCode() {
        return "30218";
    }
}
