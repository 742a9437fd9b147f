/*
 * Loads one event by its number: the id given is sent under the key eventNo, the reply's data is
 * built into an EventBean, and the request type is not overridden here.
 */
package app.request;

import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class EventDetailRequest extends BaseRequest {

    public EventDetailRequest(String eventId) {
        params.put("eventNo", eventId);
    }

    @Override
    public Object parseResponse(RequestResult t) throws JSONException {
        return EventBean.newInstance(t.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/event/guide/select";
    }

    @Override
    public String getRequestCode() {
        return "30242";
    }
}
