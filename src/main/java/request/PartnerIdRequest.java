package request;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;

/** The guide's id at the partner site that the partner pages open with. */
public class PartnerIdRequest extends BaseRequest {

    public PartnerIdRequest(String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return result.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/partnerId";
    }

    @Override
    public String getRequestCode() {
        return "30195";
    }
}
