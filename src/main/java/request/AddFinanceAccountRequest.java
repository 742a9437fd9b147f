/*
 * Describes the POST that adds a guide's payout account. The constructor puts the account fields
 * into the inherited params. The overrides give the address, POST as the method, and request code
 * "40006".
 */
package request;

import android.content.Context;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * Adds a payout account: finType "1" bank card (bank and its city), "2" Alipay, "3" PayPal.
 */
public class AddFinanceAccountRequest extends BaseRequest {

    public AddFinanceAccountRequest(Context context, String userId, String acctAccount, String finAccount, String acctBank,
                                    String finType, String cityName, String cityId) {
        params.put("guideId", userId);
        params.put("acctAccount", acctAccount);
        params.put("finAccount", finAccount);
        params.put("acctBank", acctBank);
        // finType selects the account kind; the bank and city fields are put whatever the type.
        params.put("finType", finType);
        params.put("cityName", cityName);
        params.put("cityId", cityId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/finance/add";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public String getRequestCode() {
        return "40006";
    }
}
