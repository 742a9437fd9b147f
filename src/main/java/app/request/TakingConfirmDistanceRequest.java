/*
 * Sends an order number and the guide's location over GET and extracts a single integer "distance"
 * from the JSON response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import tk.hongbo.network.RetrofitTools;

public class TakingConfirmDistanceRequest extends BaseRequest<String> {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseDistance(result);
    }

    public TakingConfirmDistanceRequest(String orderNo, String guideLocation) {
        params.put("orderNo", orderNo);
        params.put("guideLocation", guideLocation);


    }


    /**
     * Any failure, such as data that is not JSON or a missing distance, is caught and printed. The
     * method then returns null instead of throwing, so callers must check for null.
     */
    public Integer parseDistance(RequestResult result) throws JSONException {
        try {
            // For data {"distance": 350}, this yields 350, which is autoboxed into the Integer
            // return value.
            int distance = new JSONObject(result.getData()).getInt("distance");
            return distance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/order/takingconfirminfo";
    }

    @Override
    public String getRequestCode() {
        return "30245";
    }
}
