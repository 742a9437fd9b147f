/*
 * Fetches the deduction detail of an order by GET and maps the reply's data onto DeductedDetail
 * with Gson rather than a hand-written parser.
 */
package app.request;

import com.google.gson.Gson;
import com.evnevex.guide.data.bean.DeductedDetail;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PunishDetailRequest extends BaseRequest {

    public PunishDetailRequest(String orderNo) {
        params.put("orderNo", orderNo);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // A new Gson is made per call; malformed JSON surfaces as Gson's own unchecked exception,
        // not as the declared JSONException.
        return new Gson().fromJson(result.getData(), DeductedDetail.class);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/voucher/getPunish";
    }

    @Override
    public String getRequestCode() {
        return "30195";
    }
}
