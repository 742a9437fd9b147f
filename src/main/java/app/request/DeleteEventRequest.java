/*
 * Sends the number of an event to delete under the key eventNo and hands back the reply's data
 * string unparsed; the request type is left to the base class.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 删除事件
 */
public class DeleteEventRequest extends BaseRequest {

    public DeleteEventRequest(String eventNo) {
        params.put("eventNo", eventNo);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/event/guide/delete";
    }

    @Override
    public String getRequestCode() {
        return "30239";
    }
}
