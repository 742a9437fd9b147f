/*
 * GETs the registration init info, optionally for one guide, and parses the reply data into a new
 * User.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetRegisterInitInfoRequest extends BaseRequest {

    public GetRegisterInitInfoRequest(String guideId) {
        // A null or empty guideId leaves the key out, so the request then goes with no guideId
        // parameter at all.
        if (!TextUtils.isEmpty(guideId)) {
            params.put("guideId", guideId);
        }
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return new User().parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/initInfo";
    }

    @Override
    public String getRequestCode() {
        return "30078";
    }
}
