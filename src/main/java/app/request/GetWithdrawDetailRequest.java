/*
 * GETs the details of one withdrawal by its draw number and parses the reply data into a fresh
 * MyWalletSubmitDetail. parseResponse delegates to parseWithdrawDetail, which callers can use
 * directly for a typed result.
 */
package app.request;

import com.evnevex.guide.data.entity.MyWalletSubmitDetail;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetWithdrawDetailRequest extends BaseRequest {

    public GetWithdrawDetailRequest(String drawNo) {
        params.put("drawNo", drawNo);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseWithdrawDetail(response);
    }
    public MyWalletSubmitDetail parseWithdrawDetail(RequestResult response) throws JSONException {
        // A new instance is built per response, so no parsed fields carry over from an earlier
        // call.
        MyWalletSubmitDetail mOrder = new MyWalletSubmitDetail();
        return mOrder.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/withdraw/getinfo";
    }

    @Override
    public String getRequestCode() {
        return "30260";
    }
}
