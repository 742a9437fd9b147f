/*
 * Sends an order number to the own-order removal endpoint and returns the reply's data string
 * unparsed; the request type is not overridden here.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class RemoveOwnOrderRequest extends BaseRequest {
    public RemoveOwnOrderRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/own/remove";
    }

    @Override
    public String getRequestCode() {
        return "30188";
    }
}
