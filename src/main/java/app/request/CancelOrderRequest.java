package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import tk.hongbo.network.RetrofitTools;

/**
 * Cancels an order. The order number goes into params, and params as JSON into the tag, which a
 * BODY request sends.
 */
public class CancelOrderRequest extends BaseRequest{

    public CancelOrderRequest(String orderNo) {
        params.put("orderNo", orderNo);
        setTag(new JSONObject(params).toString());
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
