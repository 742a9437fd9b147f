/*
 * Asks the server to send a registration verification code to the given area code and mobile via
 * the default POST, and returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 发送注册验证码
 */

public class SendRegisterCaptchaRequest extends BaseRequest {

    /**
     * areaCode and mobile go out as given, and nothing here checks their format.
     */
    public SendRegisterCaptchaRequest( String areaCode, String mobile) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.1/g/guides/sendRegisterCaptcha";
    }

    @Override
    public String getRequestCode() {
        return "30066";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
