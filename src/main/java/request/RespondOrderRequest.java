package request;

import com.evnevex.guide.data.entity.RequestResult;
import com.google.gson.Gson;

import app.request.BaseRequest;

/**
 * Whether the guide may answer an offered order: the guide's sign status ("3" may answer) and,
 * optionally, the id of the grain rule the accept dialog shows.
 */
public class RespondOrderRequest extends BaseRequest {

    public RespondOrderRequest(String session) {
        params.put("session", session);
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return new Gson().fromJson(result.getData(), String[].class);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/guide/v1/order/respond";
    }

    @Override
    public String getRequestCode() {
        return "guide/v1/order/respond";
    }
}
