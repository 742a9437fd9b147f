/*
 * Fetches the account's withdrawal history with a parameterless GET call. parseResponse delegates
 * to the public parseWithdrawHistory, which fills a new MyWalletSubmitBean from the response data
 * and returns it.
 */
package app.request;

import com.evnevex.guide.data.bean.MyWalletSubmitBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 *  提现历史记录
 */
public class WithdrawHistoryRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseWithdrawHistory(response);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Typed form of the parse for callers that already hold a RequestResult. A JSONException
     * propagates to the caller.
     */
    public MyWalletSubmitBean parseWithdrawHistory(RequestResult response) throws JSONException {
        return new MyWalletSubmitBean().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/fund/v1.2/g/account/withdraw/history";
    }

    @Override
    public String getRequestCode() {
        return "30029";
    }
}
