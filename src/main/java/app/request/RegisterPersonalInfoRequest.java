/*
 * Fetches a guide's registered personal information via GET and turns the data into a
 * RegisterPersonalInfo with its getPersonalInfo factory.
 */
package app.request;

import com.evnevex.guide.data.entity.RegisterPersonalInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * No constructor is declared, so the request adds no parameters to params.
 */
public class RegisterPersonalInfoRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        RegisterPersonalInfo entity = RegisterPersonalInfo.getPersonalInfo(result.getData());
        return entity;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v2.1/g/guides/register/personinfo";
    }

    @Override
    public String getRequestCode() {
        return "30200";
    }
}
