/*
 * Builds a GET query for goods that can be associated, narrowed by an optional day range,
 * departure city and visit scope. The reply is parsed into a GuideAssociateAggVo.
 */
package app.request;

import com.evnevex.guide.data.bean.DaysCountVo;
import com.evnevex.guide.data.bean.GuideAssociateAggVo;
import com.evnevex.guide.data.bean.GuideServiceCityVo;
import com.evnevex.guide.data.bean.VisitScopeVo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 查询可使用的关联商品
 */
public class AssociableGoodsRequest extends BaseRequest {

    public AssociableGoodsRequest(DaysCountVo daysCountVo, GuideServiceCityVo guideServiceCityVo, VisitScopeVo visitScopeVo) {
        // Each filter object is optional, and a null one leaves its keys out of the query: passing
        // only a city sends just depCityId, with no day or scope limits.
        if (daysCountVo != null) {
            // Both bounds come from the same object, so the day range is sent whole or not at all.
            params.put("daysCountMin", daysCountVo.getDaysCountMin());
            params.put("daysCountMax", daysCountVo.getDaysCountMax());
        }
        if (guideServiceCityVo != null) {
            params.put("depCityId", guideServiceCityVo.getCityId());
        }
        if (visitScopeVo != null) {
            params.put("visitScope", visitScopeVo.getVisitScope());
        }
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new GuideAssociateAggVo().parse(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/associablegoods";
    }

    @Override
    public String getRequestCode() {
        return "30174";
    }
}
