/*
 * Fetches with a GET the associated goods already chosen, adding no parameters. It turns the reply
 * data into a GuideAssociateAggVo, the same type the associable-goods query yields.
 */
package app.request;

import com.evnevex.guide.data.bean.GuideAssociateAggVo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 查询已选关联商品
 */
public class AssociatedGoodsRequest extends BaseRequest {

    public AssociatedGoodsRequest() {

    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Delegates to the typed parser, so the generic path and direct callers share one parsing
        // rule.
        return parseAssociatedGoods(requestResult);
    }

    public GuideAssociateAggVo parseAssociatedGoods(RequestResult requestResult) throws JSONException {
        return new GuideAssociateAggVo().parse(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/associatedgoods";
    }

    @Override
    public String getRequestCode() {
        return "30176";
    }
}
