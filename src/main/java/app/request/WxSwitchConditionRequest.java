/*
 * Fetches switch conditions for the stored guide over GET and returns a WXPushInfoEntity built by
 * its newInstance factory.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.WXPushInfoEntity;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

public class WxSwitchConditionRequest extends BaseRequest {

    public WxSwitchConditionRequest() {
        // The guide id is read once from user preferences under "userid" when the request is
        // created. If nothing is stored, the empty default is sent, and a later change to the
        // stored id does not update this instance.
        String guideId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        WXPushInfoEntity wxPushInfoEntity = WXPushInfoEntity.newInstance(result.getData());
        return wxPushInfoEntity;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.0/g/weChat/getSwitchCondition";
    }

    @Override
    public String getRequestCode() {
        return "30235";
    }
}
