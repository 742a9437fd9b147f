/*
 * Fetches with a GET the hotel orders tied to a chat user and parses the reply data into a
 * HotelOrderListEntity. It passes that entity as the type argument to BaseRequest.
 */
package app.request;

import com.evnevex.guide.data.entity.HotelOrderListEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class HotelChatOrderRequest extends BaseRequest<HotelOrderListEntity> {

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return parseHotelChatOrder(requestResult);
    }

    public HotelChatOrderRequest(String userId) {
        // The chat partner's userId is the query's only parameter.
        params.put("userId", userId);
    }

    public HotelOrderListEntity parseHotelChatOrder(RequestResult requestResult) throws JSONException {
        // Uses the static parse on HotelOrderListEntity; parseResponse returns the result as
        // Object.
        return HotelOrderListEntity.parse(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/hotel/v1.0/g/hotel/chat/order";
    }

    @Override
    public String getRequestCode() {
        return "30276";
    }

}
