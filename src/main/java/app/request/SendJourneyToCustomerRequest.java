/*
 * Sends a journey's goods number and a target name to the sendToCustomer endpoint and returns the
 * htmUrl field from the reply's data, or an empty string when that field is missing.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送线路给客人
 */
public class SendJourneyToCustomerRequest extends BaseRequest {

    public SendJourneyToCustomerRequest(String goodsNo, String targetName) {
        params.put("goodsNo", goodsNo);
        params.put("targetName", targetName);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new JSONObject(requestResult.getData()).optString("htmUrl");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/journey/sendToCustomer";
    }

    @Override
    public String getRequestCode() {
        return "30223";
    }
}
