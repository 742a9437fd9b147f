/*
 * Sends a registered guide's step 2 personal details: the guide id plus eleven named fields. A
 * shared helper copies those fields into the parameters, so the mobile sign-up request sends the
 * same set.
 */
package request;

import app.request.BaseRequest;

/**
 * Registration step 2 of a guide who has an account: the personal details.
 */
public class RegisterGuideRequest extends BaseRequest {

    public RegisterGuideRequest(String guideId, String avatar, String guideName, String gender, String birthday,
                                String countryId, String cityId, String weixin, String hometownId, String jobName,
                                String hasPaper, String education) {
        params.put("guideId", guideId);
        putDetails(this, avatar, guideName, gender, birthday, countryId, cityId, weixin, hometownId, jobName,
                hasPaper, education);
    }

    /**
     * Package-private so RegisterMobileRequest can reuse it, and it writes through getParams, so
     * it works on any BaseRequest. Keys and values pair by index, so a new field must go into both
     * arrays at the same position, or values go out under the wrong key.
     */
    static void putDetails(BaseRequest request, String avatar, String guideName, String gender, String birthday,
                           String countryId, String cityId, String weixin, String hometownId, String jobName,
                           String hasPaper, String education) {
        String[] keys = {"avatar", "guideName", "gender", "birthday", "countryId", "cityId", "weixin", "hometownId",
                "jobName", "hasPaper", "education"};
        String[] values = {avatar, guideName, gender, birthday, countryId, cityId, weixin, hometownId, jobName,
                hasPaper, education};
        for (int i = 0; i < keys.length; i++) {
            request.getParams().put(keys[i], values[i]);
        }
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guides/register/step2";
    }

    @Override
    public String getRequestCode() {
        return "40202";
    }
}
