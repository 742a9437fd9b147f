/*
 * Requests a guide's review information over GET with a single guideId parameter. The raw response
 * data goes to HomepageExamineResultInfo.getInstance, which builds the result object returned to
 * the caller.
 */
package app.request;

import com.evnevex.guide.data.bean.HomepageExamineResultInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 获取审核信息
 */
public class AuditInfoRequest extends BaseRequest {

    public AuditInfoRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Parsing is left entirely to the static factory, and any JSONException it throws passes
        // out of parseResponse unchanged.
        HomepageExamineResultInfo entity = HomepageExamineResultInfo.getInstance(result.getData());
        return entity;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v2.0/g/guide/audit/info";
    }

    @Override
    public String getRequestCode() {
        return "30198";
    }
}
