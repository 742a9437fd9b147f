/*
 * Narrows the shared message list request to one guide and kind. It repackages the parsed answer
 * as the two-element array of total and messages that a paged list view reads.
 */
package request;

import android.content.Context;

import com.evnevex.guide.data.entity.MessageEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * One page of the guide's messages of one kind ("1" notices, "2" messages, "4" training).
 */
public class MessageListRequest extends app.request.MessageListRequest {

    public MessageListRequest(Context context, String guideId, String type) {
        params.put("guideId", guideId);
        params.put("type", type);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        MessageEntity entity = parseMessageList(result);
        return new Object[]{entity.totalSize, entity.messages};
    }
}
