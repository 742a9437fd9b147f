/*
 * Fetches home page info with a GET carrying only the base params and parses it into a
 * ShareHolderEntity. That is the type given to BaseRequest, and so to send's listener.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.ShareHolderEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 主页信息
 */
public class HomePageInfoRequest extends BaseRequest<ShareHolderEntity> {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/homePageInfo";
    }

    @Override
    public String getRequestCode() {
        return "30281";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseHomePageInfo(result);
    }

    /**
     * Typed counterpart of parseResponse. ShareHolderEntity.parse does the work, and JSONException
     * is passed on.
     */
    public ShareHolderEntity parseHomePageInfo(RequestResult result) throws JSONException {
        return  ShareHolderEntity.parse(result.getData());
    }
}
