package request;

import android.content.Context;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The address of the page where a Payoneer account is opened and bound (a string).
 */
public class FinanceHelpUrlRequest extends BaseRequest {

    public FinanceHelpUrlRequest(Context context) {
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/finance/payoneer/url";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40005";
    }
}
