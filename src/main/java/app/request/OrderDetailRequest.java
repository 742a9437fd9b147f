/*
 * Fetches the full details of one order with a GET call carrying its number. parseResponse hands
 * off to the public parseOrderDetail, which fills a new Order from the response data and returns
 * it typed as Order.
 */
package app.request;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class OrderDetailRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOrderDetail(response);
    }


    /**
     * @param orderNo 订单号
     */
    public OrderDetailRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Callers holding a RequestResult can use this directly and skip the cast from Object. A
     * JSONException from Order.parse propagates.
     */
    public Order parseOrderDetail(RequestResult response) throws JSONException {
        return new Order().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.8/g/order/detail";
    }

    @Override
    public String getRequestCode() {
        return "30042";
    }
}
