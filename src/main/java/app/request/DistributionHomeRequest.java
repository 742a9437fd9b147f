/*
 * Fetches the aggregated home data of the resale section with a GET call that sends no parameters;
 * the reply's data string is turned into an entity by DrpEntity's static factory.
 */
package app.request;

import com.evnevex.guide.data.entity.DrpEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class DistributionHomeRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return DrpEntity.getDistrbutionEntity(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/resale/v1.1/g/home/aggregation";
    }

    @Override
    public String getRequestCode() {
        return "30160";
    }
}
