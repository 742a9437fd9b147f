/*
 * Fetches the studio's trip order list with a GET using only the base params and parses the data
 * into a StudioCarOrderListEntity.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.StudioCarOrderListEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 工作室行程列表
 */
public class StudioCarOrderListRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guide/studio/orderInfoList";
    }

    @Override
    public String getRequestCode() {
        return "30289";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseStudioOrderList(result);
    }

    /**
     * Returns the typed entity. Because BaseRequest is used raw here, send's listener is not tied
     * to this type.
     */
    public StudioCarOrderListEntity parseStudioOrderList(RequestResult result) throws JSONException {
        return StudioCarOrderListEntity.parse(result.getData());
    }
}
