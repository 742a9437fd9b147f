/*
 * Submits mobile registration details (area code, mobile, password, validCode) via the default
 * POST and parses the data into a RegisterWithoutBean.
 */
package app.request;

import com.evnevex.guide.data.bean.RegisterWithoutBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 手机注册：提交注册信息
 */
public class RegisterWithoutValidRequest extends BaseRequest {

    /**
     * Each value goes in unchanged, so any format check on area code or mobile must happen before
     * construction.
     */
    public RegisterWithoutValidRequest(String areaCode, String mobile, String password, String validCode) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("validCode", validCode);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/register/registerWithoutValid";
    }

    @Override
    public String getRequestCode() {
        return "30136";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new RegisterWithoutBean().parse(result.getData());
    }
}
