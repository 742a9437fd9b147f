package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * Takes no parameters; the brand list is built by the ResponseParser.
 */
public class CarBrandsRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Failures come from the ResponseParser as JSONException.
        return parser.parseCarBrands(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/basicdata/v1.0/g/carbrands";
    }

    @Override
    public String getRequestCode() {
        return "30074";
    }
}
