/*
 * Asks the proxy for directions with a GET carrying client, origin and destination. It then reads
 * the routes array from the answer's JSON object and converts it with Gson into nested lists of
 * string maps.
 */
package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The route between two "lat,lng" points from a map client ("g" Google): a list of routes, each a
 * list of points holding "lat" and "lng".
 */
public class DirectionsRequest extends BaseRequest {

    public DirectionsRequest(Context context, String client, String origin, String destination) {
        params.put("client", client);
        params.put("origin", origin);
        params.put("destination", destination);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/proxy/v1.0/directions";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40009";
    }

    @Override
    public Object parseResponse(RequestResult result) throws org.json.JSONException {
        // A missing routes key falls back to an empty array, so the result is then an empty list
        // rather than null; a data text that is not a JSON object throws JSONException.
        String routes = new JSONObject(result.getData()).optString("routes", "[]");
        // The anonymous TypeToken subclass keeps the full generic type so Gson builds lists and
        // maps of strings; numeric lat and lng values arrive as their text.
        return new Gson().fromJson(routes, new TypeToken<List<List<HashMap<String, String>>>>() {
        }.getType());
    }
}
