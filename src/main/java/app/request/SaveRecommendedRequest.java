/*
 * Saves a guide's recommendation reason for a goods item and keeps the reason on the request so
 * the caller can read it back after the call. The response data is returned unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 保存导游对商品的推荐理由
 */
public class SaveRecommendedRequest extends BaseRequest {

    /**
     * A package-private copy of the same text that is sent as guideRecommendedReason.
     */
    String recommendedReason;

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public SaveRecommendedRequest(String goodsNo, String recommendedReason) {

        this.recommendedReason = recommendedReason;

        params.put("goodsNo", goodsNo);
        params.put("guideRecommendedReason", recommendedReason);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return requestResult.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/guide/saverecommended";
    }

    @Override
    public String getRequestCode() {
        return "30178";
    }
}
