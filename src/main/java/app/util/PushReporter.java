/*
 * Reports push delivery and taps, keyed by the push id stored under field "i" of the action JSON.
 * reportReceived logs an analytics event through StatisticsTracker and also sends a
 * PushReceiveRequest to the server. reportClicked only logs the analytics event. Both return early
 * when the id is empty and swallow any exception, so a bad action string never reaches the caller.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.request.PushReceiveRequest;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class PushReporter {

    /**
     * Created by the first getInstance call; it holds no state, so one instance serves every call.
     */
    private static PushReporter instance;

    private PushReporter() {
    }

    public static PushReporter getInstance() {
        if (instance == null) {
            instance = new PushReporter();
        }
        return instance;
    }

    public void reportReceived(final Context context, String action) {
        try {
            // A null or malformed action throws here, and the catch below ends the report without
            // effect.
            JSONObject jsonObject = new JSONObject(action);
            String pushId = jsonObject.optString("i");
            if (TextUtils.isEmpty(pushId)) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("hbc_push_id", pushId);
            params.put("hbc_push_token", DeviceInfo.getUuid(context));
            // The timestamp is this device's clock, in milliseconds, at the moment of receipt.
            params.put("hbc_receive_time", System.currentTimeMillis());
            StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile", "GAPP", "hbc_receive_push", params);

            ApiRequest apiRequest = new ApiRequest(context, new PushReceiveRequest(pushId), new ErrorHandlingCallback(context) {
                @Override
                public void onResponse(Object data) {

                }
            });
            apiRequest.setShowDialog(false);
            apiRequest.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportClicked(Context context, String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            String pushId = jsonObject.optString("i");
            if (TextUtils.isEmpty(pushId)) {
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("hbc_push_id", pushId);
            params.put("hbc_push_token", DeviceInfo.getUuid(context));
            params.put("hbc_click_time", System.currentTimeMillis());
            //埋点日志
            StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile", "GAPP", "hbc_click_push", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
