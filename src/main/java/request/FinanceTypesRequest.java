/*
 * Loads the payout account kinds with a GET that sends no parameters of its own, and converts the
 * data text with Gson into a list of FinanceType.
 */
package request;

import com.evnevex.guide.data.entity.FinanceType;
import com.evnevex.guide.data.entity.RequestResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The kinds of payout account the guide may add (list of FinanceType).
 */
public class FinanceTypesRequest extends BaseRequest {

    public FinanceTypesRequest() {
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/finance/types";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40004";
    }

    @Override
    public Object parseResponse(RequestResult result) {
        // The TypeToken keeps the element type, so Gson builds FinanceType objects rather than
        // maps; a null or empty data text gives null, not an empty list.
        return new Gson().fromJson(result.getData(), new TypeToken<List<FinanceType>>() {
        }.getType());
    }
}
