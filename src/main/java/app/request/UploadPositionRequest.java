/*
 * Sends a longitude and latitude stamped with the current date-time and the default time-zone name
 * from DateHelper, and returns the reply data as is.
 */
package app.request;

import app.util.DateHelper;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class UploadPositionRequest extends BaseRequest {

    public UploadPositionRequest(String longitude, String latitude) {
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // The time and zone are taken when the request is built, so a request sent later still
        // carries its creation time.
        params.put("currentTime", DateHelper.getCurrentDateTime());
        params.put("timeZone", DateHelper.getDefaultTimeZoneName());
    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/position";
    }

    @Override
    public String getRequestCode() {
        return "30140";
    }
}
