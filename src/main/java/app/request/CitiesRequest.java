/*
 * Fetches the cities of one country by its numeric id over GET and parses them with the inherited
 * parser's parseCities.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class CitiesRequest extends BaseRequest {
    public CitiesRequest(int countryId) {
        // countryId goes into params as an int, whereas PassCitiesRequest turns its id into a
        // string before storing it.
        params.put("countryId", countryId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parser.parseCities(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/basicdata/v1.0/g/cities";
    }

    @Override
    public String getRequestCode() {
        return "30068";
    }
}
