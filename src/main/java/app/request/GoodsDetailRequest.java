/*
 * Looks up a goods item by its quote id with a GET call; the id is the only parameter, and the
 * reply's data string becomes a CustomGoodsEntity, the type argument given to BaseRequest.
 */
package app.request;

import com.evnevex.guide.data.entity.CustomGoodsEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 跟据quoteId查询商品
 */
public class GoodsDetailRequest extends BaseRequest<CustomGoodsEntity> {
    public GoodsDetailRequest(String quoteId) {
        params.put("quoteId", quoteId);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseGoodsDetail(result);
    }

    public CustomGoodsEntity parseGoodsDetail(RequestResult result) throws JSONException {
        // Building is left to CustomGoodsEntity.newInstance; any exception it throws is not caught
        // here and reaches the caller of parseResponse.
        CustomGoodsEntity goodsEntity = CustomGoodsEntity.newInstance(result.getData());
        return goodsEntity;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/trade/v1.0/g/goods/detail";
    }

    @Override
    public String getRequestCode() {
        return "30295";
    }
}
