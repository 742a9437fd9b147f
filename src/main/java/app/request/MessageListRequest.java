/*
 * Fetches the message list with a parameterless GET and turns the reply data into a MessageEntity
 * through its static parse method.
 */
package app.request;

import com.evnevex.guide.data.entity.MessageEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class MessageListRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Delegates to parseMessageList, which callers can use directly to get a MessageEntity
        // without a cast.
        return parseMessageList(requestResult);
    }

    public MessageEntity parseMessageList(RequestResult requestResult) throws JSONException {
        return MessageEntity.parse(requestResult.getData());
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
