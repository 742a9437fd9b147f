/*
 * Posts the guide's reply text for the comment on one order number, using the inherited request
 * type, and returns the reply data as is. Neither value is checked here.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class ReplyCommentRequest extends BaseRequest {

    public ReplyCommentRequest(String orderNo, String guideReply) {
        params.put("orderNo", orderNo);
        params.put("guideReply", guideReply);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/comment/reply";
    }

    @Override
    public String getRequestCode() {
        return "30171";
    }
}
