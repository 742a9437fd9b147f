/*
 * Fetches the guide's level details with a GET call that sets no parameters. It converts the
 * response data into a MyLevelInfo through that class's parse method.
 */
package app.request;

import com.evnevex.guide.data.entity.MyLevelInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 用于查询司导等级信息
 */
public class GroupUpLevelRequest extends BaseRequest {
    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        // The caller receives what parse returns, typed as Object, and must cast it.
        return new MyLevelInfo().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v2.0/g/guide/groupup";
    }

    @Override
    public String getRequestCode() {
        return "30085";
    }

}
