/*
 * Builds the call that removes the current guide's recommendation from a goods item, identified
 * only by its goods number, and hands back the response data unparsed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 删除当前导游已推荐到关联商品
 */
public class DeleteAssociateGuideRequest extends BaseRequest {

    public DeleteAssociateGuideRequest(String goodsNo) {
        params.put("goodsNo", goodsNo);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return requestResult.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/deleteGoodsAssociateGuide";
    }

    @Override
    public String getRequestCode() {
        return "30179";
    }
}
