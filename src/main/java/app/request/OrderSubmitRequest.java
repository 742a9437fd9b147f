/*
 * Submits an order by copying the caller's map into the request parameters and reading its
 * orderType entry to choose the endpoint and request code; only the new order number is taken from
 * the reply.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitRequest extends BaseRequest {
    private int orderType = 1;

    public OrderSubmitRequest(HashMap<String, Object> params1) {
        for (String key : params1.keySet()) {
            params.put(key, params1.get(key));
        }
        // The map must hold orderType as an Integer: a missing entry fails when unboxed, and a
        // value of another type fails the cast.
        orderType = (Integer) params1.get("orderType");
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseOrderNo(result);
    }

    @Override
    public String getUrl() {
        // Types 1, 2 and 4 have their own endpoints; for example an orderType of 3 falls to the
        // default and goes to the pickup call.
        switch (orderType) {
            case PriceRequest.TYPE_PICKUP:
                return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/pickup";
            case PriceRequest.TYPE_TRANSFER:
                return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/transfer";
            case PriceRequest.TYPE_SINGLE:
                return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/single";
            default:
                return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/pickup";
        }
    }

    @Override
    public String getRequestCode() {
        switch (orderType) {
            case PriceRequest.TYPE_PICKUP:
                return "30254";
            case PriceRequest.TYPE_TRANSFER:
                return "30255";
            case PriceRequest.TYPE_SINGLE:
                return "30258";
            default:
                return "30254";
        }
    }

    public String parseOrderNo(RequestResult result) {
        String orderNo = "";
        // Any failure, such as data that is not JSON, is printed and leaves the empty string, so
        // callers get an empty order number instead of an exception.
        try {
            orderNo = new JSONObject(result.getData()).optString("orderNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderNo;
    }
}
