/*
 * Fetches a forced announcement with a GET call; the type given at construction picks between the
 * studio endpoint and the general one, while the request code and the ForceMsgBean parsing stay
 * the same for both.
 */
package app.request;

import com.evnevex.guide.data.bean.ForceMsgBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ForceMessageRequest extends BaseRequest {

    int type;

    public ForceMessageRequest(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        // Only ForceMsgBean.STUDIO_FORCE_MSG selects the studio path; every other type falls
        // through to the general announcement call.
        if (type == ForceMsgBean.STUDIO_FORCE_MSG) {
            return "https://api-gw.travel.example/gapp/communication/v1.0/g/announce/studioForce";
        }
        return "https://api-gw.travel.example/gapp/communication/v3.0/g/announce/force";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new ForceMsgBean().parse(result.getData());
    }

    @Override
    public String getRequestCode() {
        return "30015";
    }
}
