/*
 * Confirms the costs on an order. The order number and the cost description string are always
 * sent. The position is added as separate longitude and latitude when the coordinate string holds
 * a comma. The server's data is returned without parsing.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class ConfirmCostRequest extends BaseRequest {



    /**
     * @param orderNo      订单号
     * @param costApplyInfo  确认费用
     * @param coordinates  当前的经纬度 例如:110.08097,29.6677799
     */
    public ConfirmCostRequest(String orderNo, String costApplyInfo, String coordinates) {

        params.put("orderNo", orderNo);
        params.put("costApplyInfo", costApplyInfo);

        // Only the first two comma-separated parts are used, so "1.5,2.5,9" sends longitude "1.5"
        // and latitude "2.5". Null or empty coordinates skip the position.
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
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/confirmcost";
    }

    @Override
    public String getRequestCode() {
        return "30035";
    }
}
