/*
 * Loads the studio home data over GET with no parameters of its own and parses it into a
 * GuideLabData through the static GuideLabData.parse.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideLabData;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class StudioHomeRequest extends BaseRequest<GuideLabData> {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Delegates to parseLabData, which returns the GuideLabData type named by the class's
        // generic argument.
        return parseLabData(result);
    }


    public GuideLabData parseLabData(RequestResult result) throws JSONException {
        return GuideLabData.parse(result.getData());
    }


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.0/g/guide/studio/home";
    }

    @Override
    public String getRequestCode() {
        return "30284";
    }
}
