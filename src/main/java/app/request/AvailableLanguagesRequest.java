/*
 * Fetches with a GET the list of languages that can be chosen and parses the reply data into a
 * QueryLanguageBean; no constructor adds parameters, so none are sent.
 */
package app.request;

import com.evnevex.guide.data.bean.QueryLanguageBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取可用的语言列表
 */
public class AvailableLanguagesRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // A fresh bean is built for each response.
        return new QueryLanguageBean().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/basicdata/v1.0/g/languages/available";
    }

    @Override
    public String getRequestCode() {
        return "30155";
    }
}
