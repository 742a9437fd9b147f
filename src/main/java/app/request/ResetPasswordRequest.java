/*
 * Resets the account password from area code, mobile, new password and validation code via the
 * default POST and returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 重置密码
 */

public class ResetPasswordRequest extends BaseRequest {

    /**
     * Uses the same four keys as the registration request and differs only in URL and request
     * code.
     */
    public ResetPasswordRequest( String areaCode, String mobile, String password, String validCode) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("validCode", validCode);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/accounts/resetPassword";
    }

    @Override
    public String getRequestCode() {
        return "30047";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
