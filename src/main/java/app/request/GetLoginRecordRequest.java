/*
 * GETs the login-record check for one user id and returns the reply data as is, without parsing,
 * so the caller reads the answer itself.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetLoginRecordRequest extends BaseRequest {

    public GetLoginRecordRequest(String userId) {
        params.put("userId", userId);
    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/ucenter/v1.0/g/user/has/login/record";
    }

    @Override
    public String getRequestCode() {
        return "30096";
    }

}
