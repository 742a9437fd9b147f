/*
 * Fetches a user's order history over GET, always with the fixed order-by type "1", and parses the
 * data into a ListOrder.
 */
package app.request;

import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class HistoryOrderListRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Delegates to parseOrders, which creates a new ListOrder for each response and fills it
        // through its parse method.
        return parseOrders(result);
    }


    public HistoryOrderListRequest(String userId) {
        params.put("userId", userId);
        // The order-by value is hard-coded as the string "1", so callers cannot change it through
        // this constructor.
        params.put("orderByType", "1");
    }


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }
    public ListOrder parseOrders(RequestResult result) throws JSONException {
        ListOrder listOrder = new ListOrder().parse(result.getData());
        return listOrder;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/order/list/history";
    }

    @Override
    public String getRequestCode() {
        return "30017";
    }
}
