/*
 * Marks an order complete. It sends the order number and, when a usable coordinate string is
 * given, the current position split into longitude and latitude. The response data is returned
 * unparsed.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class CompleteOrderRequest extends BaseRequest {

    /**
     * @param orderNo      订单号
     * @param coordinates  当前的经纬度 例如:110.08097,29.6677799
     */
    public CompleteOrderRequest(String orderNo, String coordinates) {
        params.put("orderNo", orderNo);

        // The string is lon,lat, so "110.08097,29.6677799" gives longitude "110.08097" and
        // latitude "29.6677799". A value like "110," splits to a single element because trailing
        // empties are dropped, so no position is sent.
        if (!TextUtils.isEmpty(coordinates) && coordinates.contains(",")) {
            String[] cords = coordinates.split(",");
            if (cords != null && cords.length > 1) {
                params.put("longitude", cords[0]);
                params.put("latitude", cords[1]);
            }

        }


    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.1/g/order/complete";
    }

    @Override
    public String getRequestCode() {
        return "30034";
    }
}
