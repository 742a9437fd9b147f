/*
 * Transfers an order to another guide and car via the default POST and reads the response through
 * the shared ResponseParser.parseResultTag.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 转单
 */
public class GuideTransferRequest extends BaseRequest {

    public GuideTransferRequest(String orderNo, String targetId, String guideCarId) {
        params.put("orderNo", orderNo);
        // The constructor's targetId is sent under the key targetGuideId.
        params.put("targetGuideId", targetId);
        params.put("guideCarId", guideCarId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.1/g/deliveryorder/guidetransfer";
    }

    @Override
    public String getRequestCode() {
        return "30099";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // parser is set in BaseRequest's constructor, so it is non-null here.
        return parser.parseResultTag(result.getData());
    }
}
