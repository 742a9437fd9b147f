/*
 * Loads the questions recorded for one order with a GET call. The response data is converted by
 * the static OrderQuestion.getOrderQuestions.
 */
package app.request;

import com.evnevex.guide.data.entity.OrderQuestion;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取订单问题列表
 */
public class OrderQuestionListRequest extends BaseRequest {

    public OrderQuestionListRequest(String orderNo) {
        // The order number is the only parameter and is put without an emptiness check.
        params.put("orderNo", orderNo);

    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return OrderQuestion.getOrderQuestions(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/order/listGuideSelf";
    }

    @Override
    public String getRequestCode() {
        return "30173";
    }
}
