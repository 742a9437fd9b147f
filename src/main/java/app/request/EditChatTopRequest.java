/*
 * Sends a user id, target type and guideTopStatus, plus a group IM id when one is given, to the
 * chat-top edit endpoint. It reads back only the integer overMax from the reply data.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class EditChatTopRequest extends BaseRequest {

    public EditChatTopRequest(String userId,int targetType,int guideTopStatus,String groupImId){
        params.put("userId", userId);
        params.put("targetType", targetType);
        params.put("guideTopStatus", guideTopStatus);
        // TextUtils.isEmpty is true for null and for "", so either leaves the groupImId key out
        // entirely.
        if (!TextUtils.isEmpty(groupImId)) {
            params.put("groupImId", groupImId);
        }
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOverMaxCount(response);
    }

    public Integer parseOverMaxCount(RequestResult response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response.getData());
        // optInt yields 0 when overMax is absent or not numeric, so a missing field reads the same
        // as 0.
        return jsonObject.optInt("overMax");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/communication/v1.0/g/im/chat/edit/top";
    }

    @Override
    public String getRequestCode() {
        return "30273";
    }
}
