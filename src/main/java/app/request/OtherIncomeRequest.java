/*
 * Fetches other income for one month with a GET call carrying yearMonth. The class is typed
 * BaseRequest<OtherIncomeVo>. parseResponse goes through parseOtherIncome, which applies the
 * static OtherIncomeVo.parse to the response data.
 */
package app.request;

import com.evnevex.guide.data.entity.OtherIncomeVo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class OtherIncomeRequest extends BaseRequest<OtherIncomeVo> {



    /**
     * @param yearMonth      期初日期
     */
    public OtherIncomeRequest(String yearMonth) {
        // yearMonth is passed through unchecked, in whatever form the caller gives.
        params.put("yearMonth", yearMonth);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOtherIncome(response);
    }


    /**
     * Typed entry point for the parse. A JSONException from the parse propagates to the caller.
     */
    public OtherIncomeVo parseOtherIncome(RequestResult response) throws JSONException {
        return OtherIncomeVo.parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/guide/panel/otherIncome";
    }

    @Override
    public String getRequestCode() {
        return "30280";
    }

}
