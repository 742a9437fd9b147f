/*
 * Loads a guide's welcome tip via GET and builds a GuideWelcomeTipEntity from the response data
 * with its static newInstance factory.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideWelcomeTipEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * There is no constructor, so this request adds no parameters to params.
 */
public class GuideWelcomeTipRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        GuideWelcomeTipEntity guideWelcomeTipEntity = GuideWelcomeTipEntity.newInstance(result.getData());
        return guideWelcomeTipEntity;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.0/g/guidepersonal/getGuideWelcomeInfo";
    }

    @Override
    public String getRequestCode() {
        return "30219";
    }
}
