/*
 * Fetches the cities of one province by GET; the province id is the sole parameter, the shared
 * parser turns the reply's data into the city list, and any JSONException it raises reaches the
 * caller.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ProvinceCitiesRequest extends BaseRequest {
    public ProvinceCitiesRequest(String provinceId) {
        params.put("provinceId", provinceId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // The data string is turned into the city list by the ResponseParser.
        return parser.parseCityList(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/basicdata/v1.0/g/province/cities";
    }

    @Override
    public String getRequestCode() {
        return "30075";
    }
}
