/*
 * Fetches the car age rules with a GET and returns them as a plain array of strings, kept in the
 * order the server sends them.
 */
package request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The car age rules: a title, then one line per rule.
 */
public class CarYearsRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // The data text must be a JSON array; any other text makes the constructor throw
        // JSONException, which parseResponse passes on.
        JSONArray array = new JSONArray(result.getData());
        String[] infos = new String[array.length()];
        for (int i = 0; i < infos.length; i++) {
            // Index i in the answer becomes index i in the result, and an empty JSON array gives
            // an empty array.
            infos[i] = array.getString(i);
        }
        return infos;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/basicdata/v1.0/g/car/years";
    }

    @Override
    public String getRequestCode() {
        return "40210";
    }
}
