/*
 * Submits registration for audit with only the params BaseRequest adds (guideId when one is
 * stored), via the default POST, and returns the raw data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 提交注册信息
 */
public class AuditRegisterRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/audit";
    }

    @Override
    public String getRequestCode() {
        return "30206";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
