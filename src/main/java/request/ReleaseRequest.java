/*
 * Posts the payout account id to the release endpoint; reading the answer is left to BaseRequest.
 */
package request;

import android.content.Context;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * Unbinds a payout account.
 */
public class ReleaseRequest extends BaseRequest {

    /**
     * Only the payout account id is sent; the context is not used.
     */
    public ReleaseRequest(Context context, String guideFinanceId) {
        params.put("guideFinanceId", guideFinanceId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/finance/release";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public String getRequestCode() {
        return "40007";
    }
}
