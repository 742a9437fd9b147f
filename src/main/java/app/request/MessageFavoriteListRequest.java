/*
 * Fetches a page of saved chat messages between a user and a target with a GET and reads the reply
 * through MessageFavoriteBean.getImFavoriteList.
 */
package app.request;

import com.evnevex.guide.data.bean.MessageFavoriteBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 查询聊天收藏数据
 */
public class MessageFavoriteListRequest extends BaseRequest {

    public MessageFavoriteListRequest(String userId, String targetId, Integer offset, Integer limit) {
        params.put("userId", userId);
        // userType and targetType are fixed values, not caller choices.
        params.put("userType", "1");
        params.put("targetId", targetId);
        params.put("targetType", "2");
        // offset and limit are boxed Integers joined with "", so 0 becomes "0" and a null becomes
        // the text "null".
        params.put("offset", "" + offset);
        params.put("limit", "" + limit);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new MessageFavoriteBean().getImFavoriteList(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/communication/v1.0/g/messagefavorite/list";
    }

    @Override
    public String getRequestCode() {
        return "30215";
    }
}
