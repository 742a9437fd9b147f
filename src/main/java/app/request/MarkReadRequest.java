/*
 * Clears unread markers. It sends a search type and, when given, the order numbers to mark, and
 * returns the raw response data.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 标记红点标记为已读
 */
public class MarkReadRequest extends BaseRequest {


    /**
     * @param orderNos   订单号
     */
    public MarkReadRequest(String searchType,String orderNos) {
        params.put("searchType", searchType);
        // orderNos is a single string sent as is. When it is null or empty the key is left out and
        // only searchType is sent.
        if (!TextUtils.isEmpty(orderNos)) {
            params.put("orderNos", orderNos);
        }
    }


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.2/g/order/markread";
    }

    @Override
    public String getRequestCode() {
        return "30243";
    }
}
