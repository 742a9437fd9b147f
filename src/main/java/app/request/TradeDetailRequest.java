/*
 * Requests the detail of one account log entry over GET, identified by a log number and an fxOrder
 * int. The result is parsed with TradeDetail.parseTradeDetail.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.TradeDetail;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class TradeDetailRequest extends BaseRequest {

    public TradeDetailRequest(String logNo, int fxOrder) {
        params.put("logNo", logNo);
        // fxOrder is stored as an int, so the server receives whatever number the caller passes;
        // no range check happens here.
        params.put("fxOrder", fxOrder);

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        TradeDetail tradeDetail = TradeDetail.parseTradeDetail(result.getData());
        return tradeDetail;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/fund/v1.1/g/account/withdraw/detail";

    }

    @Override
    public String getRequestCode() {
        return "30114";
    }
}
