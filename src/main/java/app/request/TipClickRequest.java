/*
 * Records a click on a reminder tip by posting its tipType, plus the base guideId, and returns the
 * raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 提醒点击收集
 */
public class TipClickRequest extends BaseRequest {

    /**
     * tipType is the only field this class adds.
     */
    public TipClickRequest(String tipType) {
        params.put("tipType", tipType);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidecenter/tip/click";
    }

    @Override
    public String getRequestCode() {
        return "30088";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
