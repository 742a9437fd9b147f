/*
 * Logs a guide account out by sending its guide id, and returns the reply's data string untouched;
 * the request type is inherited from BaseRequest.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class GuideLogoutRequest extends BaseRequest {

    public GuideLogoutRequest(String guideId){
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult t) throws JSONException {
        return t.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/guides/accounts/logout";
    }

    @Override
    public String getRequestCode() {
        return "30010";
    }
}
