/*
 * Fetches service cities and languages for the stored guide over GET and converts the data with
 * ServiceCityAndLanguageEntity.getEntity.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ServiceCityAndLanguageEntity;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

/**
 * 获取服务语言城市
 */

public class ServiceCityLangRequest extends BaseRequest {

    public ServiceCityLangRequest() {
        // The guide id is read from user preferences under "userid" at construction time, so the
        // request must be built after that value is stored. If the value is absent, the empty
        // default is sent.
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId",guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return ServiceCityAndLanguageEntity.getEntity(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.0/g/guides/register/serviceCityAndLangInfo";
    }

    @Override
    public String getRequestCode() {
        return "30205";
    }
}
