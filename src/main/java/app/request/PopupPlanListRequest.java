/*
 * Fetches the popup plans for the stored guide with a GET and parses the reply data into a
 * PopupPlanInfo.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.PopupPlanInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

public class PopupPlanListRequest extends BaseRequest {

    public PopupPlanListRequest(int templateId) {
        // The guide id comes from user preferences and is an empty string when none is stored.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", userId); //导游user_id
        // The templateId argument is sent under the key recordId as decimal text; for example, 7
        // becomes "7".
        params.put("recordId", templateId + "");
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new PopupPlanInfo().parse(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/popupplan/list";
    }

    @Override
    public String getRequestCode() {
        return "30231";
    }
}
