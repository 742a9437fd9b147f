/*
 * Reports that the passenger has been picked up. It sends the order number, the current position
 * when one is available, the passenger name and the sub-order number. The response data is handed
 * back unparsed.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class ReceiveGuestRequest extends BaseRequest {


    /**
     * @param orderNo      订单号
     * @param coordinates  当前的经纬度 例如:110.08097,29.6677799
     * @param userName     乘客姓名
     */
    public ReceiveGuestRequest(String orderNo, String coordinates, String userName, String subOrderNo) {
        params.put("orderNo", orderNo);

        // "110.08097,29.6677799" yields longitude "110.08097" and latitude "29.6677799". A string
        // without a comma, or one like "110," whose split leaves a single part, sends no position.
        if (!TextUtils.isEmpty(coordinates) && coordinates.contains(",")) {
            String[] cords = coordinates.split(",");
            if (cords != null && cords.length > 1) {
                params.put("longitude", cords[0]);
                params.put("latitude", cords[1]);
            }
        }

        // The name and sub-order number are added whether or not a position was, and without
        // emptiness checks.
        params.put("userName", userName);
        params.put("subOrderNo",subOrderNo);
    }


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.1/g/order/receivegust";
    }

    @Override
    public String getRequestCode() {
        return "30037";
    }
}
