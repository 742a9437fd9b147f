/*
 * Fetches a chat token for a guide with a GET call. The constructor sends the guide id with
 * userType and force fixed at "1". BasicDataParser.parseImToken reads the token out of the
 * response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取IM token
 */
public class ImTokenRequest extends BaseRequest {

    String guideId;

    public ImTokenRequest(String guideId) {
        this.guideId = guideId;

        params.put("guideId", guideId);
        // These two flags are the same for every instance; only guideId varies.
        params.put("userType", "1");
        params.put("force", "1");
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return BasicDataParser.parseImToken(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v3.0/g/im/token";
    }

    @Override
    public String getRequestCode() {
        return "30105";
    }
}
