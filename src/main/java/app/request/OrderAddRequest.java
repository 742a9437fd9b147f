/*
 * Adds an order from a map of fields built by the caller, converts every value to text, and
 * returns the reply data unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;

import org.json.JSONException;

public class OrderAddRequest extends BaseRequest {

    public OrderAddRequest(HashMap<String, Object> params) {
        for (String key : params.keySet()) {
            Object object = params.get(key);
            // The constructor parameter hides the inherited field, so this.params is needed to
            // write into the request's own map. String.valueOf turns a null value into the text
            // null.
            this.params.put(key, String.valueOf(object));
        }
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/own/add";
    }

    @Override
    public String getRequestCode() {
        return "30186";
    }
}
