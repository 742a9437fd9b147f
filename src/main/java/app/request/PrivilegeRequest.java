/*
 * Queries privilege information with a GET that has no parameters and parses the reply data into a
 * PrivilegeBean. The parsing is done directly in parseResponse, with no typed helper.
 */
package app.request;

import com.evnevex.guide.data.bean.PrivilegeBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PrivilegeRequest extends BaseRequest {

    public PrivilegeRequest() {

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return new PrivilegeBean().parse(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/query/guidelev";
    }

    @Override
    public String getRequestCode() {
        return "30163";
    }
}
