/*
 * Fetches the guide's studio details with a GET carrying only the base params and parses the data
 * into a GuideStudioEntity. That type is also the listener type for send.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideStudioEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 工作室信息
 */
public class GuideStudioDetailRequest extends BaseRequest<GuideStudioEntity> {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guideStudio/detail";
    }

    @Override
    public String getRequestCode() {
        return "30287";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseGuideStudio(result);
    }

    /**
     * Typed form of parseResponse. GuideStudioEntity.parse does the conversion, and any
     * JSONException passes through.
     */
    public GuideStudioEntity parseGuideStudio(RequestResult result) throws JSONException {
        return GuideStudioEntity.parse(result.getData());
    }
}
