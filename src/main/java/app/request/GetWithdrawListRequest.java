/*
 * GETs the withdrawal list without adding params of its own and parses the reply data into a fresh
 * MyWalletSubmitList. parseResponse delegates to parseWithdrawList, which callers can use directly
 * for the typed list.
 */
package app.request;

import com.evnevex.guide.data.entity.MyWalletSubmitList;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetWithdrawListRequest extends BaseRequest {


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseWithdrawList(response);
    }
    public MyWalletSubmitList parseWithdrawList(RequestResult response) throws JSONException {
        MyWalletSubmitList mOrder = new MyWalletSubmitList();
        return mOrder.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/withdraw/infolist";
    }

    @Override
    public String getRequestCode() {
        return "30259";
    }

}
