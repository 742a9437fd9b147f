/*
 * Pages through recommended goods with GET, asking for PAGE_LIMIT items from a given offset, and
 * builds an FxRecommondGoods from the reply data.
 */
package app.request;

import com.evnevex.guide.data.entity.FxRecommondGoods;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class RecommendGoodsRequest extends BaseRequest {

    /**
     * Page size, sent as limit. For example, an offset of 40 asks for 20 items starting at
     * position 40.
     */
    public static final int PAGE_LIMIT = 20;

    public RecommendGoodsRequest(int offset) {
        params.put("offset", offset);
        params.put("limit", PAGE_LIMIT);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return FxRecommondGoods.newInstance(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/journey/recommend";
    }

    @Override
    public String getRequestCode() {
        return "30220";
    }

}
