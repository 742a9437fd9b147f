/*
 * Fetches the service questions for a numeric source with a GET and parses the reply data through
 * ServiceQuestionBean.parse.
 */
package app.request;

import com.evnevex.guide.data.bean.ServiceQuestionBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ServiceQuestionRequest extends BaseRequest {

    /**
     * Copy of the constructor's source argument. The constructor also sends that argument as text
     * under the source key.
     */
    int source = 0;

    public ServiceQuestionRequest(int source) {
        params.put("source", String.valueOf(source));
        this.source = source;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return ServiceQuestionBean.parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/crm/v1.0/g/advice/source";
    }

    @Override
    public String getRequestCode() {
        return "30148";
    }
}
