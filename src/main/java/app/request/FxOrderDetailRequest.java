/*
 * Fetches one resale order's entry detail by GET, sending the customer order number under the key
 * orderNo and turning the reply's data into an FxOrderDetail.
 */
package app.request;

import com.evnevex.guide.data.bean.FxOrderDetail;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 详情
 */
public class FxOrderDetailRequest extends BaseRequest {

    public FxOrderDetailRequest(String customerOrderNo) {
        params.put("orderNo", customerOrderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseFxOrderDetail(result);
    }

    public FxOrderDetail parseFxOrderDetail(RequestResult result) throws JSONException {
        // Parsing goes through the instance method paser on a fresh FxOrderDetail, and its return
        // value is what the caller receives.
        return new FxOrderDetail().paser(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/gresale/enterdetail";
    }

    @Override
    public String getRequestCode() {
        return "30256";
    }
}
