/*
 * Looks up cars matching a brand id and a model name via GET, then parses the response data with
 * the inherited parser's parseCarModels.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class CarByBrandModelRequest extends BaseRequest {
    public CarByBrandModelRequest(String carBrandId, String carModel) {
        // The key is sent exactly as "carbrandId", which differs in case from the argument name,
        // so renaming the argument must not touch this string.
        params.put("carbrandId", carBrandId);
        params.put("carModel", carModel);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parser.parseCarModels(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/basicdata/v1.0/g/cars/findbybrandidandmodel";
    }

    @Override
    public String getRequestCode() {
        return "30080";
    }
}
