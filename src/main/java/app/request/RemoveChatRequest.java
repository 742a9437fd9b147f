/*
 * Deletes a chat session's messages. It always sends the id of the conversation to remove and adds
 * the removal type only when one is given. The response data is returned without parsing.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 删除当前会话消息
 */
public class RemoveChatRequest extends BaseRequest {

    /**
     * 删除当前会话消息
     *
     * @param removeUserId  删除会话的id
     * @param removeType  删除数据的类型
     */
    public RemoveChatRequest(String removeUserId,String removeType) {

        params.put("removeUserId", removeUserId);

        // With a null or empty type, no removeType key is sent at all.
        if (!TextUtils.isEmpty(removeType)) {
            params.put("removeType", removeType);
        }



    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v5.0/g/im/chat/remove";
    }

    @Override
    public String getRequestCode() {
        return "30102";
    }
}
