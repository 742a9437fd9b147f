/*
 * Downloads sensitive-word data over GET with no parameters of its own and parses it through the
 * static SensitiveWordsEntity.parse.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.SensitiveWordsEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class SensitiveWordsRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // The static parse builds the entity directly from the data, and any JSONException it
        // throws propagates to the caller.
        SensitiveWordsEntity entity = SensitiveWordsEntity.parse(result.getData());
        return entity;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/communication/v1.0/g/getSensitiveWords";
    }

    @Override
    public String getRequestCode() {
        return "30275";
    }
}
