/*
 * Counterpart of AddBlacklistRequest. It sends the same targetUserId key to the remove endpoint
 * with its own request code and returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 将userId用户移出黑名单
 */
public class RemoveBlacklistRequest extends BaseRequest {

    /**
     * 将userId用户移出黑名单
     *
     * @param targetUserId userId
     */
    public RemoveBlacklistRequest(String targetUserId) {
        params.put("targetUserId", targetUserId);
    }


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v3.0/g/im/black/remove";
    }


    @Override
    public String getRequestCode() {
        return "30104";
    }
}
