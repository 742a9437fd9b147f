/*
 * Fetches an order's extra-charge unit prices with a GET and returns them as a four-string array
 * in a fixed order that callers index by position.
 */
package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * An order's unit prices for extra charges, as {distance, time, day, waiting time} texts.
 */
public class OrderPriceRequest extends BaseRequest {

    public OrderPriceRequest(Context context, String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        JSONObject data = new JSONObject(result.getData());
        // optString gives an empty string for a missing key, so every slot is non-null; numbers
        // come back as text, for example 1.5 becomes "1.5".
        return new String[]{data.optString("unitDistancePrice"), data.optString("unitTimePrice"),
                data.optString("unitDayPrice"), data.optString("unitWaitPrice")};
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/price/v1.0/g/order/unitPrice";
    }

    @Override
    public String getRequestCode() {
        return "30053";
    }
}
