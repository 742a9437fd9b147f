/*
 * Updates a guide's event by copying every entry of the caller's map into the parameters
 * unchanged, keeping each value's own type. The response data is returned unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 导游更新事件信息
 */

public class UpdateEventRequest extends BaseRequest {

    public UpdateEventRequest(HashMap<String, Object>paramsMap) {
        Object value;
        // Keys are copied as given, so the request sends whatever fields the caller chose.
        for (String key : paramsMap.keySet()) {
            value = paramsMap.get(key);
            params.put(key, value);
        }
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return requestResult.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.0/g/event/guide/update";
    }

    @Override
    public String getRequestCode() {
        return "30240";
    }
}
