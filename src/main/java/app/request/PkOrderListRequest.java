/*
 * Fetches a list of orders over GET with no request parameters of its own. The response is parsed
 * into a new ListOrder, the same type that HistoryOrderListRequest uses.
 */
package app.request;

import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PkOrderListRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // A new ListOrder is created for each response.
        ListOrder listOrder = new ListOrder().parse(result.getData());
        return listOrder;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.1/g/order/list/pking";
    }

    @Override
    public String getRequestCode() {
        return "30237";
    }
}
