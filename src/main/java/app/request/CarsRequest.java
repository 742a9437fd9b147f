/*
 * Describes a GET call for the car models of one brand; the brand id goes out as carBrandId and
 * the shared parser turns the reply's data into the result.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class CarsRequest extends BaseRequest {
    public CarsRequest(String carBrand) {
        // Each instance serves one brand only; asking for another brand needs a new request.
        params.put("carBrandId", carBrand);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // The car list for the brand is built by the ResponseParser.parseCars.
        return parser.parseCarModels(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/basicdata/v1.1/g/cars";
    }

    @Override
    public String getRequestCode() {
        return "30069";
    }
}
