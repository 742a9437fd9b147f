/*
 * Updates the guide's personal details by sending a prepared request body. The constructor stores
 * that string with setTag instead of filling params, and getRequestType returns BODY.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 更新司导个人信息
 */
public class UpdateGuideInfoRequest extends BaseRequest {

    /**
     * 更新司导个人信息
     *
     * @param params 请求体内容
     */
    public UpdateGuideInfoRequest(String params) {

        // The constructor argument shadows the inherited params map. This line therefore hands the
        // string to setTag, and the map gets no entries.
        setTag(params);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.BODY;
    }


    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guidepersonal/updateInfo";
    }

    @Override
    public String getRequestCode() {
        return "30197";
    }
}
