/*
 * Requests a cookie value tied to one guide over GET and returns the response data as-is, without
 * parsing.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PeaPrincessCookieRequest extends BaseRequest {
    public PeaPrincessCookieRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // No conversion is applied, so whatever type getData returns is what reaches the caller.
        return result.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/fx/v1.0/g/peaPrincess/cookie";
    }

    @Override
    public String getRequestCode() {
        return "30168";
    }
}
