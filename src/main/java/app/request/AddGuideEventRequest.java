/*
 * Sends a guide event whose fields are chosen entirely by the caller. Every entry of the given map
 * is copied into the request parameters, and the raw response data is returned as is.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

/**
 * 添加司导事件
 */
public class AddGuideEventRequest extends BaseRequest {

    public AddGuideEventRequest(HashMap<String, Object> paramsMap) {
        // Keys and values are copied unchanged, keeping each value's type. An empty map adds
        // nothing, and a null map throws NullPointerException at keySet.
        Iterator<String> keys = paramsMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = paramsMap.get(key);
            params.put(key, value);
        }
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/event/guide/add";
    }

    @Override
    public String getRequestCode() {
        return "30238";
    }
}
