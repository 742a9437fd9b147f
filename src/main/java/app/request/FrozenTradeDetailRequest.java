/*
 * Loads the detail of a cashDisable account entry for an order by GET; the order number is always
 * sent, the price type only when given, and the reply's data goes through FrozenTradeDetail's
 * static factory.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.FrozenTradeDetail;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class FrozenTradeDetailRequest extends BaseRequest {
    public FrozenTradeDetailRequest(String orderNo, String priceType) {
        params.put("orderNo", orderNo);
        // A null or empty price type is left out entirely rather than sent blank, so the map gets
        // no priceType key.
        if (!TextUtils.isEmpty(priceType)) {
            params.put("priceType", priceType);
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseFrozenTradeDetail(result);
    }

    public FrozenTradeDetail parseFrozenTradeDetail(RequestResult result) throws JSONException {
        FrozenTradeDetail detail = FrozenTradeDetail.getFrozenTradeDetail(result.getData());
        return detail;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/fund/v1.1/g/account/log/cashDisable/detail";
    }

    @Override
    public String getRequestCode() {
        return "30109";
    }
}
