/*
 * Asks the server for the day-by-day itinerary of an order and turns the answer into an
 * OrderDailyEntity filled by its own parse method.
 */
package app.request;

import com.evnevex.guide.data.bean.OrderDailyEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 根据订单信息获取每日行程
 */
public class DailyRangeRequest extends BaseRequest {


    /**
     * 根据订单信息获取每日行程
     */
    public DailyRangeRequest(int startCity, int endCity, int serviceType, String time, String pickupData, String arriveData) {

        // City ids and the service type are sent as decimal strings, so startCity 12 becomes "12".
        // The date text goes under dateStr and pickupData under title.
        params.put("startCityId", String.valueOf(startCity));
        params.put("endCityId", String.valueOf(endCity));

        params.put("type", String.valueOf(serviceType));
        params.put("dateStr", time);
        params.put("title", pickupData);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        // A fresh entity is filled in place by parse and then returned, so each response yields
        // its own object.
        OrderDailyEntity data = new OrderDailyEntity();
        data.parse(response.getData());
        return data;
    }


    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/getDailyRange";
    }

    @Override
    public String getRequestCode() {
        return "30145";
    }
}
