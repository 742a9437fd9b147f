/*
 * GETs the assist-guests order data without adding params of its own and turns the reply data into
 * a ZalleTroHome through its static parse. parseResponse returns it as Object, while
 * parseAssistOrder gives the typed value that matches the BaseRequest type argument.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ZalleTroHome;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetAssistOrderRequest extends BaseRequest<ZalleTroHome> {

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseAssistOrder(response);
    }

    public ZalleTroHome parseAssistOrder(RequestResult response) throws JSONException {
        return ZalleTroHome.parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/assistGuestsOrder";
    }

    @Override
    public String getRequestCode() {
        return "30286";
    }
}
