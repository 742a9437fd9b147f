package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * Cancels an order. The order number goes only into the tag, not into params.
 */
public class CancelOrderRequest extends BaseRequest{

    public CancelOrderRequest(String orderNo) {
        setTag(orderNo);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.BODY;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/cancel";
    }

    @Override
    public String getRequestCode() {
        return "30119";
    }
}
