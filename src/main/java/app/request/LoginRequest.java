/*
 * Logs a guide in with area code, mobile number and password, and parses the reply data into a
 * User. It does not override getRequestType, so the inherited request type applies.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;

import org.json.JSONException;

public class LoginRequest extends BaseRequest {

    public LoginRequest(String areaCode, String mobile, String password) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("password", password);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return parseUser(requestResult);
    }

    /**
     * Public so callers can get the User typed rather than as the Object from parseResponse.
     */
    public User parseUser(RequestResult requestResult) throws JSONException {
        return new User().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.2/g/guides/accounts/login";
    }

    @Override
    public String getRequestCode() {
        return "30024";
    }
}
