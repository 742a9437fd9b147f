/*
 * Builds the call that recommends the current guide for a goods item with a reason. It sends the
 * goods number and the reason, and hands back the response data unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 推荐关联商品
 */
public class AddAssociateGuideRequest extends BaseRequest {

    public AddAssociateGuideRequest(String goodsNo, String guideRecommendedReason) {
        params.put("goodsNo", goodsNo);
        params.put("guideRecommendedReason", guideRecommendedReason);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Returns the raw data object, so callers decide how to read it.
        return requestResult.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/addGoodsAssociateGuide";
    }

    @Override
    public String getRequestCode() {
        return "30177";
    }
}
