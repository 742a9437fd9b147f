/*
 * Looks up flights by flight number and date with a GET, also sending orderType, and converts the
 * data through FlightBean.getFlightBeen.
 */
package app.request;

import com.evnevex.guide.data.bean.FlightBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 按航班号和日期获取航班列表
 */
public class FlightByNumberRequest extends BaseRequest {

    /**
     * All three values are passed through as given. The date format is whatever the caller
     * supplies, and nothing here checks it.
     */
    public FlightByNumberRequest(String flightNo, String date, String orderType) {
        params.put("flightNo", flightNo);
        params.put("date", date);
        params.put("orderType", orderType);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/flight/v1.1/g/flights";
    }

    @Override
    public String getRequestCode() {
        return "30183";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return FlightBean.getFlightBeen(result.getData());
    }
}
