/*
 * Fetches with a GET the information used to share a guide's personal page, keyed by guideId, and
 * hands the reply data to the static ShareHomepageEntity.parse.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ShareHomepageEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 分享个人中心信息
 */
public class GuideShareHomepageRequest extends BaseRequest {

    public GuideShareHomepageRequest(String guideId) {
        // The guide to share is the only parameter the query sends.
        params.put("guideId", guideId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v2.0/g/guides/personInfoShare";
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return ShareHomepageEntity.parse(requestResult.getData());
    }

    @Override
    public String getRequestCode() {
        return "30158";
    }
}
