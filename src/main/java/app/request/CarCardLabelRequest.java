/*
 * Fetches car card label data for one guide over GET and builds a CarSubInfo from the response
 * data through its static getInstance factory.
 */
package app.request;

import com.evnevex.guide.data.bean.CarSubInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class CarCardLabelRequest extends BaseRequest {
    /**
     * guideId is the only parameter and is stored at construction, so one instance always queries
     * the same guide.
     */
    public CarCardLabelRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        CarSubInfo carSubInfo = CarSubInfo.getInstance(result.getData());
        return carSubInfo;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.6/g/guides/register/carCardLabel";
    }

    @Override
    public String getRequestCode() {
        return "30211";
    }
}
