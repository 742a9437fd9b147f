/*
 * Asks the map proxy endpoint for a route between two points with a GET and parses the reply data
 * into a MapRoadBean.
 */
package app.request;

import com.evnevex.guide.data.bean.MapRoadBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 地图获取路线
 */
public class DirectionRequest extends BaseRequest {

    /**
     * The three strings are sent exactly as given; any formatting of origin and destination is
     * left to the caller.
     */
    public DirectionRequest(String origin, String destination, String countryId) {
        params.put("origin", origin);
        params.put("destination", destination);
        params.put("countryId", countryId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new MapRoadBean().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api5.tripservice.example/proxy/v1.0/direction";
    }

    @Override
    public String getRequestCode() {
        return "30025";
    }
}
