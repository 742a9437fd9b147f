/*
 * Sends phone, area code and password together with the same personal fields as
 * RegisterGuideRequest, through its shared helper, and builds a User from the answer.
 */
package request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.User;

import org.json.JSONException;

import app.request.BaseRequest;

/**
 * Registration step 2 of a guide without an account yet: the phone and password with the
 * personal details; the answer is the new guide, logged in.
 */
public class RegisterMobileRequest extends BaseRequest {

    public RegisterMobileRequest(String areaCode, String mobile, String password, String avatar, String guideName,
                                 String gender, String birthday, String countryId, String cityId, String weixin,
                                 String hometownId, String jobName, String hasPaper, String education) {
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("password", password);
        // The detail keys match those of RegisterGuideRequest exactly because both go through one
        // helper, so changing that helper changes both requests.
        RegisterGuideRequest.putDetails(this, avatar, guideName, gender, birthday, countryId, cityId, weixin,
                hometownId, jobName, hasPaper, education);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new User().parse(result.getData());
    }

    /**
     * Opts out of the login requirement, since a guide without an account has no session until
     * this answer arrives.
     */
    @Override
    public boolean needsLogin() {
        return false;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guides/register/mobile";
    }

    @Override
    public String getRequestCode() {
        return "40203";
    }
}
