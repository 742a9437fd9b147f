/*
 * Submits a privilege application with no parameters, using whatever request type BaseRequest
 * defines, and returns the reply data unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class PrivilegeApplyRequest extends BaseRequest {

    public PrivilegeApplyRequest() {

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guideprivilege/apply";
    }

    @Override
    public String getRequestCode() {
        return "30165";
    }
}
