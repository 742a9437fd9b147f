/*
 * Describes a GET call that fetches one guide's account balances and turns the response data into
 * a MyWalletHome object. The guide id is captured as a parameter in the inherited params map when
 * the request is built.
 */
package app.request;

import com.evnevex.guide.data.entity.MyWalletHome;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class AccountBalanceRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Delegates to parseWallet, so callers holding this concrete type can also get a typed
        // MyWalletHome rather than a plain Object.
        return parseWallet(result);
    }

    public AccountBalanceRequest(String guideId) {
        params.put("guideId", guideId);
    }

    public MyWalletHome parseWallet(RequestResult result) throws JSONException {
        MyWalletHome myWalletHome = new MyWalletHome().parse(result.getData());
        return myWalletHome;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/fund/v1.3/g/account/balances";
    }

    @Override
    public String getRequestCode() {
        return "30002";
    }
}
