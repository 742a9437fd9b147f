/*
 * Posts one guide car id to the delete endpoint with the request type inherited from BaseRequest
 * and returns the reply data as is, so the caller interprets the result.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class DeleteGuideCarRequest extends BaseRequest {

    public DeleteGuideCarRequest(String guideCarId){
        params.put("guideCarId", guideCarId);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guidecars/delete";
    }

    @Override
    public String getRequestCode() {
        return "30107";
    }
}
