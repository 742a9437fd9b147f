/*
 * Fetches a list of pre-articles with a GET that has no parameters, and parses the reply data into
 * a PreArticlesListInfo.
 */
package app.request;

import com.evnevex.guide.data.bean.PreArticlesListInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PreArticlesRequest extends BaseRequest {

    /**
     * Takes no input, so the request is defined entirely by its URL, request type and request
     * code.
     */
    public PreArticlesRequest() {

    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new PreArticlesListInfo().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/prearticles";
    }

    @Override
    public String getRequestCode() {
        return "30229";
    }
}
