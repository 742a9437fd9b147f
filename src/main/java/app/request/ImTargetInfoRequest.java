/*
 * Looks up a chat target's details by user id. Both constructors add the id in upper case only
 * when it is non-empty. The second constructor also adds an optional target type. The response is
 * turned into a Letter by Letter.parse.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 根据userId获取用户详细信息
 */
public class ImTargetInfoRequest extends BaseRequest {

    /**
     * 根据userId获取用户详细信息
     */
    public ImTargetInfoRequest(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // toUpperCase uses the default locale, so "ab12cd" is sent as "AB12CD". A null or
            // empty id sends no targetId.
            params.put("targetId", userId.toUpperCase());
        }
    }

    /**
     * 根据userId获取用户详细信息
     */
    public ImTargetInfoRequest(String userId, String type) {
        if (!TextUtils.isEmpty(userId)) {
            params.put("targetId", userId.toUpperCase());
        }
        // An empty type leaves targetType out, so the request then matches the one-argument
        // constructor.
        if (!TextUtils.isEmpty(type)) {
            params.put("targetType", type);
        }
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return Letter.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v5.0/g/im/target/info";
    }

    @Override
    public String getRequestCode() {
        return "30120";
    }
}
