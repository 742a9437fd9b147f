/*
 * Loads one guide car's details with a GET keyed by guideCarId and parses the reply data into a
 * fresh GuideCar.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideCar;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 车辆详情
 */
public class GuideCarDetailRequest extends BaseRequest {

    /**
     * The id is sent as the caller's string, with no check that it is non-empty.
     */
    public GuideCarDetailRequest(String guideCarId) {
        params.put("guideCarId", guideCarId);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Routes through parseGuideCar, so the generic and typed paths return the same object
        // shape.
        return parseGuideCar(requestResult);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public GuideCar parseGuideCar(RequestResult requestResult) throws JSONException {
        return new GuideCar().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.4/g/guidecar/detail";
    }

    @Override
    public String getRequestCode() {
        return "30061";
    }
}
