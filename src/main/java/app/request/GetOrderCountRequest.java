/*
 * GETs order counts without adding params of its own and parses the reply data into a fresh
 * CountInfo. parseCountInfo returns it typed, and parseResponse passes it on as Object.
 */
package app.request;

import com.evnevex.guide.data.entity.CountInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetOrderCountRequest extends BaseRequest {


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {

        return parseCountInfo(response);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * A new CountInfo is built on each call, so one result never shares state with an earlier one.
     */
    public CountInfo parseCountInfo(RequestResult response) throws JSONException {
        CountInfo countInfo = new CountInfo();
        return countInfo.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/count";
    }

    @Override
    public String getRequestCode() {
        return "30009";
    }

}
