/*
 * Requests a password-reset verification code for an area code and mobile via the default POST and
 * returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 发送重置验证码
 */
public class SendResetPasswordCaptchaRequest extends BaseRequest {

    /**
     * Uses the same two keys as the registration code request, and only the URL and request code
     * differ.
     */
    public SendResetPasswordCaptchaRequest(String areaCode, String mobile) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/sendResetPwdCaptcha";
    }

    @Override
    public String getRequestCode() {
        return "30050";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
