/*
 * Describes a GET call for the account's bank list: the type passed in decides whether paging
 * parameters are sent, and the reply's data string is turned into a BankList through its parse
 * method.
 */
package app.request;

import com.evnevex.guide.data.entity.BankList;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class BankListRequest extends BaseRequest {

    public BankListRequest(int type) {
        // Only type 1 asks for one page of up to 100 entries starting at offset 0; any other type
        // sends no parameters at all.
        if (type == 1) {
            params.put("limit", "100");
            params.put("offset", "0");
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseBankList(result);
    }

    public BankList parseBankList(RequestResult result) throws JSONException {
        return new BankList().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/fund/v1.1/g/account/bank/list";
    }

    @Override
    public String getRequestCode() {
        return "30012";
    }
}
