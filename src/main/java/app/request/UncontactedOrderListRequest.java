/*
 * Fetches one page of uncontacted orders by guideId, limit and offset with a GET and parses it
 * into a ListOrder.
 */
package app.request;

import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 未联系订单列表
 */
public class UncontactedOrderListRequest extends BaseRequest {

    public UncontactedOrderListRequest(String guideId, int limit, int offset) {
        params.put("guideId", guideId);
        // This overwrites the base guideId. limit and offset go as text, so limit 20 with offset
        // 40 sends "20" and "40", which is the third page of twenty.
        params.put("limit", "" + limit);
        params.put("offset", "" + offset);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/uncontacted/list";
    }

    @Override
    public String getRequestCode() {
        return "30228";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new ListOrder().parse(result.getData());
    }
}
