/*
 * Requests the car service page for one version of a journey by GET and returns only the htmUrl
 * field of the reply's data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import tk.hongbo.network.RetrofitTools;

public class JourneyCarServiceRequest extends BaseRequest {

    public JourneyCarServiceRequest(String journeyNo, int journeyVersion) {
        params.put("journeyNo", journeyNo);
        params.put("journeyVersion", journeyVersion);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // optString yields an empty string when htmUrl is absent, while data that is not a JSON
        // object throws JSONException.
        return new JSONObject(requestResult.getData()).optString("htmUrl");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/journey/carService";
    }

    @Override
    public String getRequestCode() {
        return "30224";
    }
}
