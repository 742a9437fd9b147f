/*
 * Fetches one popup record by its id for the stored guide using GET, and parses the reply data
 * into a PopupPlanGetRecord.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

public class PopupPlanRecordRequest extends BaseRequest {

    public PopupPlanRecordRequest(int recordId) {
        // Uses the stored user id as the guide id, or an empty string if none is stored.
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", userId); //导游user_id
        // Prefixing an empty string turns the int into decimal text; for example, 42 gives "42".
        params.put("recordId", "" + recordId);        // 弹出记录Id
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new PopupPlanGetRecord().parse(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/popupplan/getRecord";
    }

    @Override
    public String getRequestCode() {
        return "30233";
    }
}
