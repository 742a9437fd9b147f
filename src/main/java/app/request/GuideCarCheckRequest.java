/*
 * Asks with a GET whether a guide car's details pass a check, given the car id as a string. The
 * reply data is converted into a CarCheckResult through the inherited parser object.
 */
package app.request;

import com.evnevex.guide.data.entity.CarCheckResult;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 验证车辆详情
 */
public class GuideCarCheckRequest extends BaseRequest {

    public GuideCarCheckRequest(String guideCarId) {
        params.put("guideCarId", guideCarId);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // A thin wrapper, so callers of the typed method get a CarCheckResult without a cast.
        return parseCarCheck(requestResult);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public CarCheckResult parseCarCheck(RequestResult requestResult) throws JSONException {
        return parser.parseCarCheckResult(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.4/g/guidecar/check";
    }

    @Override
    public String getRequestCode() {
        return "30065";
    }
}
