/*
 * Fetches the cashDisable account log by GET without parameters and parses the reply's data into a
 * MyWalletSubmitBean through its instance parse method.
 */
package app.request;

import com.evnevex.guide.data.bean.MyWalletSubmitBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class WalletCashDisableRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseWalletSubmit(result);
    }

    public MyWalletSubmitBean parseWalletSubmit(RequestResult result) throws JSONException {
        // parse is called on a fresh bean, and its return value, not the bean itself, is what goes
        // back to the caller.
        MyWalletSubmitBean submitBean = new MyWalletSubmitBean().parse(result.getData());
        return submitBean;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/fund/v1.2/g/account/log/cashDisable";
    }

    @Override
    public String getRequestCode() {
        return "30108";
    }
}
