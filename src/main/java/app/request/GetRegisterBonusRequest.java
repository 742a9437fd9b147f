/*
 * GETs the shareholder-plan register infos without adding params of its own and turns the reply
 * data into a RegisteBonusEntity through its static parse. parseResponse returns it as Object,
 * while parseRegisteBonus gives the typed value.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.user.data.RegisteBonusEntity;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetRegisterBonusRequest extends BaseRequest<RegisteBonusEntity> {


    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseRegisteBonus(response);
    }
    public RegisteBonusEntity parseRegisteBonus(RequestResult response) throws JSONException {
        return RegisteBonusEntity.parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/shareholderPlan/registerInfos";
    }

    @Override
    public String getRequestCode() {
        return "30282";
    }
}
