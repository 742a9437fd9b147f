package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.AccountBalanceRequest;

/**
 * The guide's withdrawable and total balance (the wallet's balances), as the older screens read them.
 */
public class BalanceRequest extends AccountBalanceRequest {

    public BalanceRequest(Context context, String userId) {
        super(userId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return balances(result);
    }

    /** {useableAmount, totalAmount} gives {withdrawable, total} as text. */
    static String[] balances(RequestResult result) throws JSONException {
        JSONObject object = new JSONObject(result.getData());
        return new String[]{object.optString("useableAmount"), object.optString("totalAmount")};
    }
}
