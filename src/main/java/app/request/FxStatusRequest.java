/*
 * Asks by GET for the entry status of a resale order: the order number is the only parameter, and
 * the reply's data is built into FxStatusInfo, the type argument given to BaseRequest.
 */
package app.request;

import com.evnevex.guide.data.entity.FxStatusInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 查询入驻状态
 */
public class FxStatusRequest extends BaseRequest<FxStatusInfo> {

    public FxStatusRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // parseResponse exposes the result only as Object, while parseFxStatus is public and
        // returns the typed FxStatusInfo for the same input.
        return parseFxStatus(result);
    }

    public FxStatusInfo parseFxStatus(RequestResult result) throws JSONException {
        FxStatusInfo fxStatusInfo = FxStatusInfo.newInstance(result.getData());
        return fxStatusInfo;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/order/gresale/enterstatus";
    }

    @Override
    public String getRequestCode() {
        return "30252";
    }
}
