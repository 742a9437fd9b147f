/*
 * Fetches a list of lamp items over GET and returns them as a List<FxLampItem> built by
 * FxLampItem.newInstance from the response data.
 */
package app.request;

import com.evnevex.guide.data.bean.FxLampItem;
import com.evnevex.guide.data.entity.RequestResult;

import java.util.List;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * No constructor is declared, so this request adds no parameters of its own to params.
 */
public class FxLampListRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // parseLamps is public, so the typed list can be obtained without casting the Object
        // returned here.
        return parseLamps(result);
    }

    public List<FxLampItem> parseLamps(RequestResult result) throws JSONException {
        return FxLampItem.newInstance(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/gresale/getlamp";
    }

    @Override
    public String getRequestCode() {
        return "30257";
    }
}
