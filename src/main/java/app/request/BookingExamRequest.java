/*
 * Builds a GET request for the exam slots that can be booked for one reservation type, optionally
 * on one date, and parses the reply data into a ReserveInfo.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ReserveInfo;

import org.json.JSONException;

import preference.ReserveType;
import tk.hongbo.network.RetrofitTools;

public class BookingExamRequest extends BaseRequest {

    public BookingExamRequest(ReserveType reserveType, String date) {
        // The type is sent as its numeric code in text form, not as the enum itself.
        params.put("bookingType", String.valueOf(reserveType.getCode()));
        // A null or empty date leaves out the queryDate key instead of sending a blank value.
        if (!TextUtils.isEmpty(date)) {
            params.put("queryDate", date);
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new ReserveInfo().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v2.0/g/guide/gQueryAbleBookingExam";
    }

    @Override
    public String getRequestCode() {
        return "30089";
    }
}
