/*
 * Books an exam appointment and returns the raw response data. It sends the car, booking type
 * code, address, home review flag, time string and booking date number.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import preference.ReserveType;

/**
 * 预约考核
 */
public class BookExamRequest extends BaseRequest {

    /**
     * @param bookingType 预约类型
     * @param guideCarId 车辆id
     * @param address 预约地址
     * @param bookTimeStr 预约时间
     */
    public BookExamRequest(ReserveType bookingType, String guideCarId, String address, Integer isHomeReview, String bookTimeStr, String bookingDateNo) {
        params.put("guideCarId", guideCarId);
        // bookingType must not be null, because its code is read here, and the int code is sent as
        // text.
        params.put("bookingType", String.valueOf(bookingType.getCode()));
        params.put("bookingAddress", address);
        // String.valueOf on the boxed Integer gives "1" for 1 and "null" for null.
        params.put("isHomeReview", String.valueOf(isHomeReview));
        params.put("bookTimeStr", bookTimeStr);
        params.put("bookingDateNo", bookingDateNo);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guide/gBookExam";
    }

    @Override
    public String getRequestCode() {
        return "30090";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
