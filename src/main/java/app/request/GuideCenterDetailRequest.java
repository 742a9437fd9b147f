/*
 * Loads the guide's profile detail with a GET and parses the reply data into a new User, the same
 * entity type the login request yields.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取导游详情信息
 */
public class GuideCenterDetailRequest extends BaseRequest {

    public GuideCenterDetailRequest(String guideId) {}

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return parseUser(requestResult);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public User parseUser(RequestResult requestResult) throws JSONException {
        // Builds a fresh User per response; parseResponse returns it as Object, while parseUser
        // gives it typed.
        return new User().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v2.2/g/guidecenter/detail";
    }

    @Override
    public String getRequestCode() {
        return "30030";
    }
}
