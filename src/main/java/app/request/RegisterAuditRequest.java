/*
 * Queries a registration's audit result with a GET that has no parameters, and hands the reply
 * data to RegisterAduitResultEntity.getRegisterAuditResult. Without its own constructor, the
 * request adds nothing to params.
 */
package app.request;

import com.evnevex.guide.data.entity.RegisterAduitResultEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class RegisterAuditRequest extends BaseRequest {


    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return RegisterAduitResultEntity.getRegisterAuditResult(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v2.2/g/guides/check";
    }

    @Override
    public String getRequestCode() {
        return "30077";
    }
}
