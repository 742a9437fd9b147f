/*
 * Confirms service on an order that has been taken. It posts just the order number and returns the
 * response data unchanged.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 接单状态下确认服务
 */
public class ManageServiceRequest extends BaseRequest {


    /**
     * @param orderNo 订单号
     */
    public ManageServiceRequest(String orderNo) {

        params.put("orderNo", orderNo);

    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        // The request type is set explicitly to POST here instead of using the one inherited from
        // BaseRequest.
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/manageService";
    }

    @Override
    public String getRequestCode() {
        return "30293";
    }
}
