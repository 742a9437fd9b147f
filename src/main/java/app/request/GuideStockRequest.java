/*
 * Queries a guide's stock for a service date range over GET and converts the response with
 * GuideStockEntity.getGuideStockList.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.GuideStockEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

public class GuideStockRequest extends BaseRequest {

    public GuideStockRequest(String startServiceDate, String endServiceDate) {
        // The guide id is not passed in but read from user preferences under "userid" when the
        // request is built. If nothing is stored, the empty default is sent, and a later change to
        // the stored id does not affect a request that already exists.
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", guideId);
        // Both dates are passed through exactly as given, and no format check happens here.
        params.put("startServiceDate", startServiceDate);
        params.put("endServiceDate", endServiceDate);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return GuideStockEntity.getGuideStockList(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/goods/v2.0/g/queryGuideStock";
    }

    @Override
    public String getRequestCode() {
        return "30182";
    }
}
