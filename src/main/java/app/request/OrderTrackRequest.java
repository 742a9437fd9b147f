/*
 * Fetches the driver's track points for an order with a GET call carrying the order number. The
 * result comes from parseTracks on a new OrderTrack, applied to the response data.
 */
package app.request;

import com.evnevex.guide.data.entity.OrderTrack;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取订单的司机轨迹信息
 */
public class OrderTrackRequest extends BaseRequest {

    /**
     * 获取订单的司机轨迹信息
     */
    public OrderTrackRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        // The caller receives parseTracks' return value as an Object and must cast it.
        return new OrderTrack().parseTracks(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/getTrackList";
    }

    @Override
    public String getRequestCode() {
        return "30192";
    }
}
