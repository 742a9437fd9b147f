/*
 * Requests the contract for one order by its number and returns the response data without parsing.
 * The request type is the one inherited from BaseRequest.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class OrderContractRequest extends BaseRequest {

    /**
     * @param orderNo 订单号
     */
    public OrderContractRequest(String orderNo) {

        params.put("orderNo", orderNo);

    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/contract";
    }

    @Override
    public String getRequestCode() {
        return "30191";
    }
}
