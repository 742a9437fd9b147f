/*
 * Pages through the guide's payout accounts with a GET of fixed 100-item pages and parses each
 * answer with the shared page parser into Finance objects.
 */
package request;

import com.evnevex.guide.data.entity.Finance;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.BaseRequest;
import app.request.BasicDataParser;
import tk.hongbo.network.RetrofitTools;

/**
 * One page of the guide's payout accounts: {total, list of Finance}.
 */
public class FinanceListRequest extends BaseRequest {

    public FinanceListRequest(int page) {
        // Pages count from 1: page 1 gives offset 0 and page 3 gives offset 200, while page 0 or
        // less yields a negative offset.
        params.put("offset", (page - 1) * 100);
        params.put("limit", 100);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/finance/list";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40003";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return BasicDataParser.parsePage(result.getData(), Finance.class);
    }
}
