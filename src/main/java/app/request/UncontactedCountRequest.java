/*
 * Fetches the count of orders not yet contacted with a GET and parses the data into an
 * UncontactedReminderCountInfo.
 */
package app.request;

import com.evnevex.guide.data.bean.UncontactedReminderCountInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 未联系的订单数量
 */
public class UncontactedCountRequest extends BaseRequest {

    public UncontactedCountRequest(String guideId) {
        // Overwrites the guideId that the base constructor took from stored preferences, so the
        // caller's id wins, even when it is null.
        params.put("guideId", guideId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/uncontacted/count";
    }

    @Override
    public String getRequestCode() {
        return "30227";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new UncontactedReminderCountInfo().parse(result.getData());
    }
}
