/*
 * Submits a guide's main service city, other service cities and service languages as a BODY
 * request and returns the raw response data. The second constructor only sets the tag and adds no
 * city or language fields.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

/**
 * 提交服务城市和服务语言
 */
public class AddServiceCityLangRequest extends BaseRequest {

    public AddServiceCityLangRequest(String mainServiceCityId, String serviceCitiesIds, String serviceLanguageIds) {
        // Reads the stored user id again and always writes guideId, even as an empty string, while
        // the base constructor skips it when it is empty.
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid","");
        params.put("guideId",guideId);
        params.put("mainServiceCityId", mainServiceCityId);
        // Empty or null city lists leave the key out.
        if (!TextUtils.isEmpty(serviceCitiesIds)) {
            params.put("serviceCitiesIds", serviceCitiesIds);
        }
        params.put("serviceLanguageIds", serviceLanguageIds);
    }

    public AddServiceCityLangRequest(String guideNo) {
        setTag(guideNo);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/register/addServiceCityAndLang";
    }

    @Override
    public String getRequestCode() {
        return "30204";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.BODY;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
