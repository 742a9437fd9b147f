/*
 * GETs one college view by id for the current guide and builds a CollegeListItem from the reply
 * data through its static factory.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.bean.CollegeListItem;
import com.evnevex.guide.data.entity.RequestResult;
import preference.UserPreferences;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetCollegeViewRequest extends BaseRequest {

    public GetCollegeViewRequest(int viewId) {
        // viewId is sent as its decimal string, so 42 becomes "42".
        params.put("viewId", String.valueOf(viewId));
        // The guide id is read from the "userid" preference when the request is built, not when it
        // is sent, and falls back to an empty string.
        params.put("guideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid",""));
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return CollegeListItem.getCollegeListItem(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/college/view";
    }

    @Override
    public String getRequestCode() {
        return "30193";
    }

}
