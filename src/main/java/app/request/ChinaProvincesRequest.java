package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * Takes no parameters; the province list is built by the ResponseParser.
 */
public class ChinaProvincesRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Failures come from the ResponseParser as JSONException.
        return parser.parseProvinces(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/basicdata/v1.0/g/cn/provinces";
    }

    @Override
    public String getRequestCode() {
        return "30073";
    }
}
