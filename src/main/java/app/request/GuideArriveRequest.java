/*
 * Reports that the guide has reached the departure point. It sends the order number and, when the
 * coordinate argument is usable, its longitude and latitude. The response data is passed back
 * unchanged.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 确认达到出发地
 */
public class GuideArriveRequest extends BaseRequest {

    public GuideArriveRequest(String orderNo, String cord) {

        params.put("orderNo", orderNo);

        // cord must be "longitude,latitude", so "110.08,29.66" gives the two fields. A string
        // without a comma, or a null, sends the order number alone.
        if (!TextUtils.isEmpty(cord) && cord.contains(",")) {
            String[] cords = cord.split(",");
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
        return "https://api-gw.guideservice.example/gapp/trade/v1.1/g/order/guidearrive";
    }

    @Override
    public String getRequestCode() {
        return "30032";
    }
}
