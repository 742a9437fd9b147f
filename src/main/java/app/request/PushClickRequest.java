/*
 * Reports that the push message with the given id was clicked, and returns the reply data
 * unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class PushClickRequest extends BaseRequest {

    public PushClickRequest(String pushId) {
        // The id is the only parameter, and it is sent as given.
        params.put("pushId", pushId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v2.0/g/push/click";
    }

    @Override
    public String getRequestCode() {
        return "30044";
    }
}
