/*
 * GETs a guide's comments and parses the reply data into a fresh EvaluateRoot, with parseResponse
 * delegating to parseEvaluate. The one-argument constructor sends only the guide id, and the
 * two-argument one adds paging.
 */
package app.request;

import com.evnevex.guide.data.entity.EvaluateRoot;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetCommentsRequest extends BaseRequest {

    public GetCommentsRequest(String guideId) {
        params.put("guideId", guideId);
    }

    /**
     * The page size is fixed at 10. Offset 0 asks for the first ten comments and offset 10 for the
     * next ten, and both numbers go out as strings.
     */
    public GetCommentsRequest(String guideId, int offset) {
        params.put("guideId", guideId);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(10));
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseEvaluate(response);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public EvaluateRoot parseEvaluate(RequestResult response) throws JSONException {
        EvaluateRoot evaluateRoot = new EvaluateRoot();
        return evaluateRoot.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.1/g/guide/comments";
    }

    @Override
    public String getRequestCode() {
        return "30008";
    }

}
