/*
 * Fetches the pass cities for one city id over GET and parses the data with
 * PassCityEntity.getPassCitys.
 */
package app.request;

import com.evnevex.guide.data.entity.PassCityEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PassCitiesRequest extends BaseRequest {
    public PassCitiesRequest(int cityId) {
        // The int id is concatenated onto an empty string, so it is stored as text; for example,
        // cityId 42 is stored as "42".
        params.put("cityId", "" + cityId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return PassCityEntity.getPassCitys(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/basicdata/v1.0/g/passcitiesbycityid";
    }

    @Override
    public String getRequestCode() {
        return "30203";
    }
}
