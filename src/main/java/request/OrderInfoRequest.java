/*
 * Loads one order with a GET of session, order id and lost flag, and builds an Order from the
 * answer's data text.
 */
package request;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * One order as the older order screens read it; lostOrder "true" asks for one the guide missed.
 */
public class OrderInfoRequest extends BaseRequest {

    public OrderInfoRequest(String session, String orderNo, String lostOrder) {
        params.put("session", session);
        // The caller's order number is sent under the key orderId, not orderNo.
        params.put("orderId", orderNo);
        params.put("lostOrder", lostOrder);
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return new Order().parse(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/guide/v1/order/info";
    }

    @Override
    public String getRequestCode() {
        // Unlike the numeric codes of most requests here, this code is the endpoint path itself.
        return "guide/v1/order/info";
    }
}
