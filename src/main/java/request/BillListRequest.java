/*
 * Describes a GET for one fund account's bill entries and turns the answer's data text into a page
 * of Bill objects, using the same page shape as the other paged lists here.
 */
package request;

import com.evnevex.guide.data.entity.Bill;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.BaseRequest;
import app.request.BasicDataParser;
import tk.hongbo.network.RetrofitTools;

/**
 * One page of the account's movements (the bill): {total, list of Bill}; ZListPageView sets offset and limit.
 */
public class BillListRequest extends BaseRequest {

    public BillListRequest(String fundAccountId) {
        params.put("fundAccountId", fundAccountId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/bills";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40008";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Hands the data text and the element class to the shared page parser, so
        // FinanceListRequest and this request share the {total, list} result format.
        return BasicDataParser.parsePage(result.getData(), Bill.class);
    }
}
