/*
 * Sends a GET call carrying only the order number and returns the response data without parsing.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class LeaveConfirmRequest extends BaseRequest {


    /**
     * @param orderNo 订单号
     */
    public LeaveConfirmRequest(String orderNo) {
        params.put("orderNo", orderNo);

    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        // Callers get the raw data object and must read any fields from it themselves.
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/leaveConfirm";
    }

    @Override
    public String getRequestCode() {
        return "30064";
    }
}
