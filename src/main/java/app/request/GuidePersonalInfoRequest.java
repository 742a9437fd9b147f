/*
 * Loads the guide's own profile with a parameterless GET call. parseResponse delegates to the
 * public parsePersonalInfo, which builds a MyProfileBean from the response data. Callers can also
 * use that method directly to get the typed result.
 */
package app.request;

import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GuidePersonalInfoRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parsePersonalInfo(response);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Returns the bean type instead of Object. Any JSONException from the bean's parse propagates
     * to the caller.
     */
    public MyProfileBean parsePersonalInfo(RequestResult response) throws JSONException {
        return new MyProfileBean().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v2.0/g/guidepersonal/personalinfo";
    }

    @Override
    public String getRequestCode() {
        return "30057";
    }
}
