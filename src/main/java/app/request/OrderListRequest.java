/*
 * Fetches a guide's order list by search type with a GET call. The constructor fills params
 * through the public putParams, which always sets the guide id and search type. It adds isRead
 * only when that value is non-empty. parseResponse delegates to parseOrderList to build a
 * ListOrder.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.ListOrder;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取全部的订单数据
 */
public class OrderListRequest extends BaseRequest {

    private Integer page = 1;

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOrderList(response);
    }

    /**
     * 获取订单列表
     */
    public OrderListRequest(String searchType, String guideId, String isRead) {
        putParams(searchType, guideId, isRead);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Typed variant for callers that want a ListOrder without casting.
     */
    public ListOrder parseOrderList(RequestResult response) throws JSONException {
        return new ListOrder().parse(response.getData());
    }

    /**
     * This method is public, so a caller can call it again on the same request to change guideId
     * and searchType. An empty isRead adds nothing, so an isRead from an earlier call is not
     * removed by this method.
     */
    public void putParams(String searchType, String guideId, String isRead) {
        params.put("guideId", guideId);

        params.put("searchType", searchType);
        if (!TextUtils.isEmpty(isRead)) {
            params.put("isRead", isRead);
        }
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.1/g/order/list";
    }

    @Override
    public String getRequestCode() {
        return "30031";
    }
}
