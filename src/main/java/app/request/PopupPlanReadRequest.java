/*
 * Marks popup records as read for the stored guide and returns the reply data unparsed. It keeps
 * BaseRequest's request type.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.UserPreferences;

public class PopupPlanReadRequest extends BaseRequest {

    public PopupPlanReadRequest(String recordIds) {
        String userId = UserPreferences.getInstance(HBCApplication.instance).getString("userid", "");
        params.put("guideId", userId); //导游user_id
        // recordIds is passed on as a single string, in whatever format the caller gives it. The
        // constructor does not split or check it.
        params.put("recordIds", recordIds);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/popupplan/read";
    }

    @Override
    public String getRequestCode() {
        return "30232";
    }
}
