/*
 * Reads the location-information switch with a parameterless GET and parses the reply data into a
 * LocationSwitchBean.
 */
package app.request;

import com.evnevex.guide.data.bean.LocationSwitchBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取地理位置信息开关
 */
public class LocationSwitchRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Each response gets a new LocationSwitchBean, so earlier results are not reused.
        return new LocationSwitchBean().parse(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.0/g/position/switch";
    }

    @Override
    public String getRequestCode() {
        return "30143";
    }
}
