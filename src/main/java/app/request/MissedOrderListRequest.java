/*
 * Fetches missed orders ten at a time with a GET, where the caller picks only the offset, and
 * reads the reply through MissOrderEntity.getMissOrderEntity.
 */
package app.request;

import com.evnevex.guide.data.entity.MissOrderEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class MissedOrderListRequest extends BaseRequest {

    public MissedOrderListRequest(int offset) {
        // The page size is fixed at "10": an offset of 30 sends offset "30" and limit "10".
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return MissOrderEntity.getMissOrderEntity(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.2/g/order/list/missed";
    }

    @Override
    public String getRequestCode() {
        return "30180";
    }
}
