/*
 * Loads the journey list for one guide over GET and wraps the response data in a
 * ServiceTimeLineEntity built by its newInstance factory.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ServiceTimeLineEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class JourneyListRequest extends BaseRequest {


    public JourneyListRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Despite the plural variable name, a single ServiceTimeLineEntity is returned rather than
        // a list.
        ServiceTimeLineEntity entities = ServiceTimeLineEntity.newInstance(result.getData());
        return entities;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/journey/list";
    }

    @Override
    public String getRequestCode() {
        return "30241";
    }
}
