/*
 * Requests the OSS token with no parameters and the inherited request type. It parses the response
 * data into an OssTokenBean.
 */
package app.request;

import com.evnevex.guide.data.bean.OssTokenBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class OssTokenRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return new OssTokenBean().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/passport/v1.0/ossToken";
    }

    @Override
    public String getRequestCode() {
        return "30135";
    }
}
