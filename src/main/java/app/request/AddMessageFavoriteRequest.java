/*
 * Posts a new message favorite with the given user and target fields, using BaseRequest's default
 * POST type, and returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 新增消息收藏
 */
public class AddMessageFavoriteRequest extends BaseRequest {

    public AddMessageFavoriteRequest(String userId, Integer userType, String targetId, Integer targetType, String messageFavorites) {
        params.put("userId", userId);
        // Concatenation turns each Integer into text: 2 becomes "2", and null becomes "null"
        // instead of being left out.
        params.put("userType", "" + userType);
        params.put("targetId", targetId);
        params.put("targetType", "" + targetType);
        params.put("messageFavorites", messageFavorites);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/communication/v1.0/g/messagefavorite/add";
    }

    @Override
    public String getRequestCode() {
        return "30216";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
