/*
 * Fetches complaint information for one order over GET, sending the order number, a type and a
 * scene type. The reply is parsed into a GuideComplainBean.
 */
package app.request;

import com.evnevex.guide.data.bean.GuideComplainBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取司导投诉信息
 */

public class GuideComplainRequest extends BaseRequest {
    public GuideComplainRequest(String orderNo, int type, int sceneType) {
        params.put("orderNo", orderNo);
        params.put("type", type);
        params.put("sceneType", sceneType);
        // sceneId is derived from sceneType alone. sceneType 6 yields sceneId 11, and any other
        // value, such as 0 or 7, yields 13.
        if (sceneType == 6) {
            params.put("sceneId", 11);
        } else {
            params.put("sceneId", 13);
        }

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        GuideComplainBean guideComplainBean = new GuideComplainBean().parse(result.getData());
        return guideComplainBean;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/trade/v1.1/g/voucher/getGuideComplain";
    }

    @Override
    public String getRequestCode() {
        return "30185";
    }
}
