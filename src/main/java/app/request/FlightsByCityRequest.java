/*
 * Looks up flights between a departure city and an arrival city on one date with a GET. It
 * converts the data with the same FlightBean.getFlightBeen used for flight number lookups.
 */
package app.request;

import com.evnevex.guide.data.bean.FlightBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 按出发地和目的地获取航班列表
 */
public class FlightsByCityRequest extends BaseRequest {

    /**
     * The city ids and flightDate go out unchanged. Nothing here checks that they are non-null or
     * that the date parses.
     */
    public FlightsByCityRequest(String depCityId, String arrCityId,String flightDate) {
        params.put("depCityId", depCityId);
        params.put("arrCityId", arrCityId);
        params.put("flightDate", flightDate);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/flight/v1.1/g/city/flights";
    }

    @Override
    public String getRequestCode() {
        return "30184";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return FlightBean.getFlightBeen(result.getData());
    }
}
