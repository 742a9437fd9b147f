/*
 * Loads the studio's last data over GET and parses it into the same GuideLabData type as
 * StudioHomeRequest, so the same code can handle both results.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideLabData;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class StudioLastDataRequest extends BaseRequest<GuideLabData> {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseLabData(result);
    }


    /**
     * Uses the same parser as StudioHomeRequest; the two classes differ only in their URL and
     * request code.
     */
    public GuideLabData parseLabData(RequestResult result) throws JSONException {
        return GuideLabData.parse(result.getData());
    }


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.0/g/guide/studio/lastData";
    }

    @Override
    public String getRequestCode() {
        return "30285";
    }
}
