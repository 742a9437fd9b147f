package request;

import com.evnevex.guide.data.entity.AccountStore;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.BaseRequest;
import app.request.BasicDataParser;
import tk.hongbo.network.RetrofitTools;

/**
 * One page of the guide's grain store ("囤粮") entries: {total, list of AccountStore, total grain
 * stored, grain stopped}; ZListPageView sets offset and limit.
 */
public class AccountStoreRequest extends BaseRequest {

    public AccountStoreRequest(int requestType, String userId) {
        params.put("type", requestType);
        params.put("guideId", userId);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/store";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getRequestCode() {
        return "40010";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return BasicDataParser.parsePage(result.getData(), AccountStore.class);
    }
}
