/*
 * Retrieves chat info for a target over GET, sending the target type, the user id, the target id
 * and a fixed source type. The response is parsed into a GroupInfoEntity.
 */
package app.request;

import com.evnevex.guide.data.entity.GroupInfoEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ChatInfoRequest extends BaseRequest<GroupInfoEntity> {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Routes through parseGroupInfo, which returns the typed GroupInfoEntity that the class's
        // generic argument declares.
        return parseGroupInfo(result);
    }

    public ChatInfoRequest(int targetType, String userId, String targetId) {
        // targetType is stored as an int while the other values are strings, and the fixed "-7"
        // for sourceType is also put in as a string rather than a number.
        params.put("targetType", targetType);
        params.put("userId", userId);
        params.put("targetId", targetId);
        params.put("sourceType", "-7");
    }


    public GroupInfoEntity parseGroupInfo(RequestResult result) throws JSONException {
        return GroupInfoEntity.getGroupInfo(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/communication/v5.0/g/im/chat/info";
    }

    @Override
    public String getRequestCode() {
        return "30271";
    }
}
