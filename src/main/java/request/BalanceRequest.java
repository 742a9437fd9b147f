package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The guide's withdrawable and total balance (the wallet's balances).
 */
public class BalanceRequest extends BaseRequest {

    public BalanceRequest(Context context, String userId) {
        params.put("guideId", userId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.3/g/account/balances";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40001";
    }

    /** {useableAmount, totalAmount} gives {withdrawable, total} as text. */
    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        JSONObject object = new JSONObject(result.getData());
        return new String[]{object.optString("useableAmount"), object.optString("totalAmount")};
    }
}
