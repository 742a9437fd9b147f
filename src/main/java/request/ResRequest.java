package request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.rms.bean.ResEntity;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * Asks whether the server holds a newer version of a resource file that RmsHelper keeps; the
 * answer is the resource (ResEntity).
 */
public class ResRequest extends BaseRequest {

    public ResRequest(String fileName, String resKey, String resVersion) {
        params.put("fileName", fileName);
        params.put("resKey", resKey);
        params.put("resVersion", resVersion);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return ResEntity.getResEntity(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/basicdata/v1.0/g/res/check";
    }

    @Override
    public String getRequestCode() {
        return "40230";
    }
}
