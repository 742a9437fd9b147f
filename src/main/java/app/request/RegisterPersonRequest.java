/*
 * Submits a guide's personal details from a RegisterPersonalInfo plus a validFlag, and returns the
 * reply data unparsed. Optional text fields are sent only when non-empty, and the hometown id only
 * when non-null. All other fields are always put, with numeric fields turned into decimal text.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RegisterPersonalInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class RegisterPersonRequest extends BaseRequest {

    public RegisterPersonRequest(RegisterPersonalInfo guideInfo, int validFlag) {
        params.put("validFlag", String.valueOf(validFlag));

        // guideInfo must be non-null, or this first field access throws.
        params.put("guideId", guideInfo.guideId);

        // areaCode and mobile are each left out when null or empty. They are checked separately,
        // so either one can be sent without the other.
        if (!TextUtils.isEmpty(guideInfo.areaCode)) {
            params.put("areaCode", guideInfo.areaCode);
        }
        if (!TextUtils.isEmpty(guideInfo.mobile)) {
            params.put("mobile", guideInfo.mobile);
        }
        params.put("tourType", guideInfo.tourType + "");
        params.put("guideName", guideInfo.guideName);
        params.put("cityId", guideInfo.cityId + "");
        params.put("gender", guideInfo.gender + "");
        // avatar goes through string concatenation, so a null value would be sent as the text
        // null.
        params.put("avatar", guideInfo.avatar + "");
        params.put("weixin", guideInfo.weixin);
        params.put("birthday", guideInfo.birthday);
        // A null hometownId leaves out the key. Any value that is set, including 0, is sent as
        // text.
        if (guideInfo.hometownId != null) {
            params.put("hometownId", guideInfo.hometownId + "");
        }

        if (!TextUtils.isEmpty(guideInfo.jobName)) {
            params.put("jobName", guideInfo.jobName);
        }
        params.put("education", guideInfo.education + "");
        if (!TextUtils.isEmpty(guideInfo.email)) {
            params.put("email", guideInfo.email);
        }
        params.put("address", guideInfo.address);
        params.put("identityType", guideInfo.identityType + "");
        if (!TextUtils.isEmpty(guideInfo.liveStartDate)) {
            params.put("liveStartDate", guideInfo.liveStartDate);
        }
        params.put("residenceType", guideInfo.residenceType + "");
        params.put("identityNo", guideInfo.identityNo);
        params.put("identitySrc", guideInfo.identitySrc);
        params.put("identityValidDate", guideInfo.identityValidDate);
        params.put("identityPersonSrc", guideInfo.identityPersonSrc);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v2.1/g/guides/register/person";
    }

    @Override
    public String getRequestCode() {
        return "30070";
    }
}
