/*
 * Lists a guide's orders for a given purpose with a GET call carrying the purpose and the guide
 * id. It parses the response data into a ListOrder through a fresh instance's parse.
 */
package app.request;

import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 订单信息
 */
public class OrderListByPurposeRequest extends BaseRequest {

    /**
     * @param guideId guideId
     */
    public OrderListByPurposeRequest(String purpose,String guideId) {
        // Both values are put without an emptiness check, unlike the optional fields in other
        // requests.
        params.put("purpose", purpose);
        params.put("guideId", guideId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return new ListOrder().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.3/g/order/list/purpose";
    }

    @Override
    public String getRequestCode() {
        return "30039";
    }
}
