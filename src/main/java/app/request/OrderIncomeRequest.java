/*
 * Fetches order income for one month with a GET call. The class is typed
 * BaseRequest<OrderIncomeVo>. parseResponse delegates to parseOrderIncome, which applies the
 * static OrderIncomeVo.parse to the response data.
 */
package app.request;

import com.evnevex.guide.data.entity.OrderIncomeVo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class OrderIncomeRequest extends BaseRequest<OrderIncomeVo> {



    /**
     * @param yearMonth      期初日期
     */
    public OrderIncomeRequest(String yearMonth) {
        // yearMonth is sent verbatim in whatever format the caller passes; no check is made here.
        params.put("yearMonth", yearMonth);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseOrderIncome(response);
    }


    /**
     * Returns the typed value so callers need no cast. A JSONException from the parse propagates.
     */
    public OrderIncomeVo parseOrderIncome(RequestResult response) throws JSONException {
        return OrderIncomeVo.parse(response.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/guide/panel/orderIncome";
    }

    @Override
    public String getRequestCode() {
        return "30279";
    }

}
