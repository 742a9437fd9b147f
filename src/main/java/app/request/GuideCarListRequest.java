/*
 * Lists the current guide's cars with a parameterless GET. The reply data goes to the static
 * GuideCarEntity.parse, and the typed method lets callers skip casting the Object from
 * parseResponse.
 */
package app.request;

import com.evnevex.guide.data.entity.GuideCarEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取导游的车辆列表
 */
public class GuideCarListRequest extends BaseRequest {

    /**
     * No constructor is declared, so the query carries no parameters of its own.
     */
    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return parseGuideCarEntity(requestResult);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public GuideCarEntity parseGuideCarEntity(RequestResult requestResult) throws JSONException {
        return GuideCarEntity.parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.5/g/guidecars/lists";
    }

    @Override
    public String getRequestCode() {
        return "30106";
    }
}
