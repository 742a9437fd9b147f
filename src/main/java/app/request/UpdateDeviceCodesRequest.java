/*
 * Reports push ids and device identifiers to the device-codes endpoint and returns the reply data
 * as is. Each identifier is added only when it is non-empty.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import app.util.DeviceInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class UpdateDeviceCodesRequest extends BaseRequest {

    public UpdateDeviceCodesRequest(String umId, String jpushId) {
        // TextUtils.isEmpty covers both null and "", so an absent push id leaves its key out
        // rather than sending an empty value.
        if (!TextUtils.isEmpty(umId)) {
            params.put("umId", umId);
        }
        if (!TextUtils.isEmpty(jpushId)) {
            params.put("jpushId", jpushId);
        }

        // The device id and Android id are read through DeviceInfo when the request is built.
        // Either may come back empty, and then its key is omitted too.
        String imei = DeviceInfo.getDeviceId(HBCApplication.instance);
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }

        String androidId = DeviceInfo.getAndroidId(HBCApplication.instance);
        if (!TextUtils.isEmpty(androidId)) {
            params.put("androidId", androidId);
        }

    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/passport/v1.0/updateDeviceCodes";
    }

    @Override
    public String getRequestCode() {
        return "30294";
    }
}
