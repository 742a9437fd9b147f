/*
 * Fetches the studio's hotel order list with a GET that sends only the base params, with no paging
 * fields, and parses the data into a HotelOrderListEntity.
 */
package app.request;

import com.evnevex.guide.data.entity.HotelOrderListEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 工作室酒店订单列表
 */
public class HotelStudioOrderListRequest extends BaseRequest<HotelOrderListEntity> {

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/hotel/v1.0/g/hotel/studioOrderList";
    }

    @Override
    public String getRequestCode() {
        return "30288";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseHotelOrderList(result);
    }

    /**
     * Returns the typed entity that parseResponse widens to Object. HotelOrderListEntity.parse
     * does the conversion, and JSONException is passed on.
     */
    public HotelOrderListEntity parseHotelOrderList(RequestResult result) throws JSONException {
        return HotelOrderListEntity.parse(result.getData());
    }


}
