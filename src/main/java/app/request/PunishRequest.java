/*
 * Fetches punishment records for the given guide id with a GET and parses them into a PunishRoot.
 */
package app.request;

import com.evnevex.guide.data.entity.PunishRoot;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PunishRequest extends BaseRequest {

    public PunishRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parsePunish(result);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Public typed version of parseResponse, which simply delegates here. It lets callers get a
     * PunishRoot without a cast.
     */
    public PunishRoot parsePunish(RequestResult result) throws JSONException {
        return new PunishRoot().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guide/punish";
    }

    @Override
    public String getRequestCode() {
        return "30043";
    }
}
