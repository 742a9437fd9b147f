/*
 * GETs the cancel tips for one order number and parses the reply data through a new CancelOrder,
 * returning whatever its parse returns.
 */
package app.request;

import com.evnevex.guide.data.entity.CancelOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetCancelTipsRequest extends BaseRequest {

    public GetCancelTipsRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {

        // A fresh CancelOrder is made for each response, so parsed state never carries over from
        // an earlier reply.
        return new CancelOrder().parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/getCancelTips";
    }

    @Override
    public String getRequestCode() {
        return "30118";
    }
}
