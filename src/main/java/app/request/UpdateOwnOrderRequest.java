/*
 * Updates the guide's own order from a map the caller builds and returns the response data
 * unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;

import org.json.JSONException;

public class UpdateOwnOrderRequest extends BaseRequest {

    public UpdateOwnOrderRequest(HashMap<String, Object>paramsMap) {
        Object value;
        for (String key : paramsMap.keySet()) {
            value = paramsMap.get(key);
            // Unlike the event update, every value is turned into a String first: an Integer 3
            // becomes "3" and a null value becomes "null".
            params.put(key, String.valueOf(value));
        }
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return requestResult.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.0/g/order/own/update";
    }

    @Override
    public String getRequestCode() {
        return "30187";
    }
}
