/*
 * Asks over GET for a coupon that applies to an order, sending the user id, the order type and the
 * order price. The response is parsed into an FxOrderCoupon.
 */
package app.request;

import com.evnevex.guide.data.entity.FxOrderCoupon;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class FxOrderCouponRequest extends BaseRequest<FxOrderCoupon> {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseCoupon(result);
    }

    public FxOrderCouponRequest(String userId,String orderType,double orderPrice) {
        params.put("userId", userId);
        params.put("orderType",orderType);
        // The price is cast to int, which truncates toward zero: an order price of 199.99 is sent
        // as 199, and 0.5 is sent as 0.
        params.put("orderPrice", (int) orderPrice);
    }


    public FxOrderCoupon parseCoupon(RequestResult result) throws JSONException {
        return FxOrderCoupon.newInstance(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/gresale/getcoupon";
    }

    @Override
    public String getRequestCode() {
        return "30253";
    }
}
