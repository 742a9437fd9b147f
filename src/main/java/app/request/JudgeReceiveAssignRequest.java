/*
 * Asks with a GET whether a guide can accept an assignment for a given car model and car. It turns
 * the reply into a TransferGuide through the shared ResponseParser.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.TransferGuide;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 判断是否能接受指派
 */
public class JudgeReceiveAssignRequest extends BaseRequest {

    /**
     * guideNo is sent alongside the guideId that BaseRequest adds from the stored user id, so both
     * keys can be present.
     */
    public JudgeReceiveAssignRequest(String guideNo, String carModelId, String guideCarId) {
        params.put("guideNo", guideNo);
        params.put("carModelId", carModelId);
        params.put("guideCarId", guideCarId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guides/judgeReceiveAssign";
    }

    @Override
    public String getRequestCode() {
        return "30098";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseTransferGuide(result);
    }

    /**
     * Typed form used by parseResponse.
     */
    public TransferGuide parseTransferGuide(RequestResult result) throws JSONException {
        return parser.parseTransferGuide(result.getData());
    }
}
