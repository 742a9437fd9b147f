/*
 * Sends one day and a status to the calendar modify endpoint with the inherited request type and
 * returns the reply data as is.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class ModifyCalendarRequest extends BaseRequest {

    public ModifyCalendarRequest(String day, int status) {
        // status goes out as its decimal string (1 becomes "1"), while day is passed on unchanged.
        params.put("status", String.valueOf(status));
        params.put("day",day);
    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
       return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/calendar/modify";
    }

    @Override
    public String getRequestCode() {
        return "30162";
    }
}
