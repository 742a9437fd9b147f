/*
 * Queries the delivery-order transfer endpoint with one order number sent as a GET parameter and
 * returns whatever BasicDataParser.parseData makes of the reply data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class CheckTransferableRequest extends BaseRequest {

    public CheckTransferableRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        // parseData is called on the class itself, not on the inherited parser that some other
        // requests in this package use.
        return BasicDataParser.parseData(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.1/g/deliveryorder/cantransfer";
    }

    @Override
    public String getRequestCode() {
        return "30097";
    }
}
