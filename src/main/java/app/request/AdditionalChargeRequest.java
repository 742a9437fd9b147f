/*
 * Fetches an order's additional charge items with a GET keyed by orderNo and parses the data into
 * an OrderMoneyUnitBean.
 */
package app.request;

import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 附加收费项
 */
public class AdditionalChargeRequest extends BaseRequest {

    public AdditionalChargeRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/price/v1.1/g/additionCharge";
    }

    @Override
    public String getRequestCode() {
        return "30051";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseOrderMoneyUnit(result);
    }

    /**
     * parseResponse returns this result widened to Object, and calling it directly gives the typed
     * OrderMoneyUnitBean. The method declares JSONException and passes it on uncaught.
     */
    public OrderMoneyUnitBean parseOrderMoneyUnit(RequestResult result) throws JSONException {
        return new OrderMoneyUnitBean().parse(result.getData());
    }
}
