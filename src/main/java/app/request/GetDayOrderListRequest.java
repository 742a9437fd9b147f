/*
 * GETs the orders of one service day for the current guide and turns the reply data into a
 * CalendarOrderListEntity with its static factory.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.CalendarOrderListEntity;
import com.evnevex.guide.data.entity.RequestResult;
import preference.UserPreferences;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetDayOrderListRequest extends BaseRequest{


    public GetDayOrderListRequest(String serviceDate) {
        // The guide id is taken from the "userid" preference at construction and falls back to an
        // empty string.
        params.put("guideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid",""));
        // serviceDate is passed on unchanged, so the caller must supply it in the form the
        // endpoint accepts.
        params.put("serviceDate",serviceDate);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return CalendarOrderListEntity.getCalendarOrderListEntity(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/day/list";
    }

    @Override
    public String getRequestCode() {
        return "30190";
    }
}
