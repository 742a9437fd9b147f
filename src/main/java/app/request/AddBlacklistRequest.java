/*
 * Builds the call that blacklists one user. The constructor stores the target user id in the
 * inherited params map, and the overrides supply a fixed endpoint, a fixed request code and a
 * parser that passes the response data through unchanged.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 将某个用户加入到黑名单中
 */
public class AddBlacklistRequest extends BaseRequest {

    /**
     * 添加到黑名单中
     */
    public AddBlacklistRequest(String targetUserId) {
        params.put("targetUserId", targetUserId);

    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v3.0/g/im/black/add";
    }

    @Override
    public String getRequestCode() {
        return "30103";
    }
}
