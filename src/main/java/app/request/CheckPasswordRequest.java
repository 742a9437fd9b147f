/*
 * Sends an area code, mobile number and password for a password check, and returns the reply data
 * unparsed so the caller decides what it means.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class CheckPasswordRequest extends BaseRequest {

    /**
     * The three arguments are put exactly as given, with no emptiness checks.
     */
    public CheckPasswordRequest(String countryCode, String mobile, String password) {
        params.put("areaCode", countryCode);
        params.put("mobile", mobile);
        params.put("password", password);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.2/g/guides/register/checkPassword";
    }

    @Override
    public String getRequestCode() {
        return "30081";
    }
}
