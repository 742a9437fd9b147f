/*
 * Submits a withdrawal of an amount to a bank account and parses the reply into a
 * MyWalletSubmitResult.
 */
package app.request;

import com.evnevex.guide.data.entity.MyWalletSubmitResult;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 提现申请
 */
public class WithdrawApplyRequest extends BaseRequest {

    public WithdrawApplyRequest(String finAccount, String price, String finBankNo) {
        // The amount is passed as a string exactly as the caller formatted it, with no parsing or
        // rounding here.
        params.put("finAccount", finAccount);
        params.put("price", price);
        params.put("finBankNo", finBankNo);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Delegates to parseWithdrawResult, so callers can also get the result typed.
        return parseWithdrawResult(requestResult);
    }

    public MyWalletSubmitResult parseWithdrawResult(RequestResult requestResult) throws JSONException {
        return new MyWalletSubmitResult().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/fund/v1.1/g/account/withdraw/apply";
    }

    @Override
    public String getRequestCode() {
        return "30028";
    }
}
