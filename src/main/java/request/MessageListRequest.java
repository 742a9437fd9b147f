package request;

import android.content.Context;

import com.evnevex.guide.data.entity.MessageEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * One page of the guide's messages of one kind ("1" notices, "2" messages, "4" training).
 */
public class MessageListRequest extends BaseRequest {

    public MessageListRequest(Context context, String guideId, String type) {
        params.put("guideId", guideId);
        params.put("type", type);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        MessageEntity entity = MessageEntity.parse(result.getData());
        return new Object[]{entity.totalSize, entity.messages};
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/communication/v2.0/g/message/list";
    }

    @Override
    public String getRequestCode() {
        return "30127";
    }
}
