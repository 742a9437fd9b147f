/*
 * Submits the first registration step (area code, mobile, password, validCode and country id) and
 * parses the reply data into a User.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;

import org.json.JSONException;

public class RegisterMainRequest extends BaseRequest {

    /**
     * All five arguments are put unchanged with no emptiness checks, so blank values go to the
     * server as given.
     */
    public RegisterMainRequest(String countryCode, String mobile, String password, String validCode, String countryId) {
        params.put("areaCode", countryCode);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("validCode", validCode);
        params.put("countryId", countryId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new User().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.3/g/guides/register/main";
    }

    @Override
    public String getRequestCode() {
        return "30067";
    }
}
