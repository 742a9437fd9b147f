/*
 * Fetches weather information for one order number over GET and builds a WeatherInfo from the
 * response through its static newInstance factory.
 */
package app.request;

import com.evnevex.guide.data.bean.WeatherInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class WeatherInfoRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return WeatherInfo.newInstance(result.getData());
    }


    public WeatherInfoRequest(String orderNo) {
        // The order number is the only parameter and is stored unchanged at construction.
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/order/weatherInfo";

    }

    @Override
    public String getRequestCode() {
        return "30234";
    }
}
