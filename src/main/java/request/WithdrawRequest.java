/*
 * Posts a withdrawal of the given price from a fund account to a payout account, and reads the
 * answer the same way as the balance query.
 */
package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * Withdraws a whole amount to a payout account; answers the new balance.
 */
public class WithdrawRequest extends BaseRequest {

    public WithdrawRequest(Context context, String fundAccountId, String price, String guideFinanceId) {
        params.put("fundAccountId", fundAccountId);
        // The amount is sent as the caller's text, and nothing here checks, converts or rounds it.
        params.put("price", price);
        params.put("guideFinanceId", guideFinanceId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/withdraw";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public String getRequestCode() {
        return "40002";
    }

    /** The new balance, as BalanceRequest reads it. */
    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Sharing BalanceRequest.balances keeps the withdraw answer and the balance query in one
        // format, so both change together.
        return BalanceRequest.balances(result);
    }
}
