/*
 * Requests a verification code for changing the account's mobile. It sends the given area code and
 * mobile via the default POST and returns the raw data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 更换手机发送验证码
 */
public class SendUpdateMobileCaptchaRequest extends BaseRequest {

    /**
     * The params match the other code requests, and the endpoint and request code tell them apart.
     */
    public SendUpdateMobileCaptchaRequest(String areaCode, String mobile) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/sendUpdateMobileCaptcha";
    }

    @Override
    public String getRequestCode() {
        return "30049";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
