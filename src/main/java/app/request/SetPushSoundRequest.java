/*
 * Sets the push notification sound by posting one sound value, plus the base guideId, and returns
 * the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 设置push声音
 */
public class SetPushSoundRequest extends BaseRequest {

    /**
     * sound is sent exactly as passed, with no check on allowed values here.
     */
    public SetPushSoundRequest(String sound) {
        params.put("sound", sound);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/communication/v1.0/g/push/sound/set";
    }

    @Override
    public String getRequestCode() {
        return "x0121";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
