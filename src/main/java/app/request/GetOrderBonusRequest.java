/*
 * GETs the shareholder-plan order commission infos without adding params of its own and turns the
 * reply data into an OrderBonusEntity through its static parse. parseResponse returns it as
 * Object, while parseOrderBonus gives the typed value.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.user.data.OrderBonusEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetOrderBonusRequest extends BaseRequest<OrderBonusEntity> {


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOrderBonus(response);
    }
    public OrderBonusEntity parseOrderBonus(RequestResult response) throws JSONException {
        return OrderBonusEntity.parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/shareholderPlan/orderCommissionInfos";
    }

    @Override
    public String getRequestCode() {
        return "30283";
    }
}
