/*
 * Fetches the unread message count with a GET and returns it as an Integer read from the sum field
 * of the data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import tk.hongbo.network.RetrofitTools;

/**
 * 未读消息条数查询
 */
public class UnreadMessageCountRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/communication/v2.0/g/message/unread";
    }

    @Override
    public String getRequestCode() {
        return "30147";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        String data = result.getData();
        // Null data yields 0. Otherwise the data must be a JSON object or a JSONException is
        // thrown, and optInt gives 0 when sum is absent, so {"sum":3} returns 3.
        if (data != null) {
            JSONObject jsonData = new JSONObject(data);
            return jsonData.optInt("sum");
        }
        return 0;
    }
}
