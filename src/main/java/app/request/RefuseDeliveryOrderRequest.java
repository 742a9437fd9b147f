/*
 * Declines an offered delivery order. It sends the order number, the allocation id and the
 * caller's reason, and returns the response data unchanged.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class RefuseDeliveryOrderRequest extends BaseRequest {
    /**
     * All three values are put unconditionally, so an empty reason is still sent under
     * refuseReason.
     */
    public RefuseDeliveryOrderRequest(String orderNo, String allocateGid, String refuseReason) {
        params.put("orderNo", orderNo);
        params.put("allocateGid", allocateGid);
        params.put("refuseReason", refuseReason);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.1/g/deliveryorder/refuse";
    }

    @Override
    public String getRequestCode() {
        return "30144";
    }
}
