/*
 * Loads registered car information over GET and builds a GetRegisterCarInfo from the response
 * through its static getInstance factory.
 */
package app.request;

import com.evnevex.guide.data.bean.GetRegisterCarInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 车辆信息的接口
 */
public class RegisterCarInfoRequest extends BaseRequest {
    public RegisterCarInfoRequest(String carId, int guideCarId) {
        // guideCarId is sent only when it is nonzero, and then as a string, so 15 is sent as "15".
        // With 0, the request carries no car parameter at all.
        if (guideCarId != 0) {
            params.put("guideCarId", "" + guideCarId);
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        GetRegisterCarInfo entity = GetRegisterCarInfo.getInstance(result.getData());
        return entity;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.6/g/guides/register/carInfo";
    }

    @Override
    public String getRequestCode() {
        return "30199";
    }
}
