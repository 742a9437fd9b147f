/*
 * Fetches the details of one own order by orderNo with a GET and builds the result through
 * SelfOrderDetail.getSelfOrderDetail.
 */
package app.request;

import com.evnevex.guide.data.bean.SelfOrderDetail;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 自有订单详情
 */
public class SelfOrderDetailRequest extends BaseRequest {

    /**
     * orderNo is the only key this class adds.
     */
    public SelfOrderDetailRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/own/detail";
    }

    @Override
    public String getRequestCode() {
        return "30189";
    }

    /**
     * Conversion uses a static factory on SelfOrderDetail, and any JSONException it throws reaches
     * the caller.
     */
    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return SelfOrderDetail.getSelfOrderDetail(result.getData());
    }
}
