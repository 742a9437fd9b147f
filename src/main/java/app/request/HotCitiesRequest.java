/*
 * Requests cities for one country id over GET, sending the id as an int.
 * ServiceHotCityEntity.getServiceCities turns the data into city entities.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ServiceHotCityEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class HotCitiesRequest extends BaseRequest {
    public HotCitiesRequest(int countryId) {
        params.put("countryId", countryId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return ServiceHotCityEntity.getServiceCities(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/basicdata/v1.0/g/citiesbycountryhotdesc";
    }

    @Override
    public String getRequestCode() {
        return "30201";
    }
}
