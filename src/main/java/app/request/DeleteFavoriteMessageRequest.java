/*
 * Removes one saved message by its favorite id and returns the reply's data string as it came,
 * with no parsing.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class DeleteFavoriteMessageRequest extends BaseRequest {
    public DeleteFavoriteMessageRequest(Integer messageFavoriteId) {
        // Concatenating with an empty string turns the Integer into text; a null id is sent as the
        // text "null".
        params.put("messageFavoriteId", messageFavoriteId + "");
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/communication/v1.0/g/messagefavorite/del";
    }

    @Override
    public String getRequestCode() {
        return "30217";
    }
}
