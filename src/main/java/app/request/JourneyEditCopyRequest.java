/*
 * Opens a journey for editing or makes a copy of it; TYPE_EDIT or TYPE_COPY, chosen at
 * construction, decides the endpoint, the request code and, for editing, a GET call. Both paths
 * return the htmUrl field of the reply's data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import tk.hongbo.network.RetrofitTools;

/**
 * 编辑、复制线路
 */
public class JourneyEditCopyRequest extends BaseRequest {
    //编辑
    public final static int TYPE_EDIT = 1;
    //复制
    public final static int TYPE_COPY = 2;

    /**
     * Any value other than TYPE_EDIT is handled as a copy by getUrl, getRequestCode and
     * getRequestType alike.
     */
    private int type;

    public JourneyEditCopyRequest(int type, String journeyNo, int journeyVersion) {
        this.type = type;
        params.put("journeyNo", journeyNo);
        params.put("journeyVersion", journeyVersion);
    }

    /**
     * The extra targetName parameter is the only difference from the other constructor.
     */
    public JourneyEditCopyRequest(int type, String journeyNo, int journeyVersion, String targetName) {
        this.type = type;
        params.put("journeyNo", journeyNo);
        params.put("journeyVersion", journeyVersion);
        params.put("targetName", targetName);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new JSONObject(requestResult.getData()).optString("htmUrl");
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        if(type == TYPE_EDIT){
            return RetrofitTools.RequestType.GET;
        }
        // Copy requests keep whatever request type BaseRequest returns by default.
        return super.getRequestType();
    }

    @Override
    public String getUrl() {
        if (type == TYPE_EDIT) {
            return "https://api-gw.travel.example/gapp/supplier/v1.0/g/journey/editJourney";
        }
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/journey/copyJourney";
    }

    @Override
    public String getRequestCode() {
        return type == TYPE_EDIT ? "30223" : "30225";
    }
}
