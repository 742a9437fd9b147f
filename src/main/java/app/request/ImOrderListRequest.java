/*
 * Looks up with a GET the orders linked to a set of IM users and parses the reply data through the
 * static BasicDataParser.parseImOrderList.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ImOrderListRequest extends BaseRequest {


    /**
     * All user ids travel in one string under userIdArray, so joining them is the caller's job.
     */
    public ImOrderListRequest(String userIdArray) {
        params.put("userIdArray", userIdArray);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return BasicDataParser.parseImOrderList(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.0/g/order/list/im";
    }

    @Override
    public String getRequestCode() {
        return "30018";
    }
}
