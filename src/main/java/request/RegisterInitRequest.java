/*
 * Fetches the step 2 form contents with a GET carrying no parameters of its own, and converts the
 * data text with Gson into a RegisterStep2InitInfo.
 */
package request;

import com.evnevex.guide.data.entity.RegisterStep2InitInfo;
import com.evnevex.guide.data.entity.RequestResult;
import com.google.gson.Gson;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * What the guide already gave in registration step 2 (guideId from the base), to fill the form.
 */
public class RegisterInitRequest extends BaseRequest {

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) {
        // Gson returns null for a null or empty data text, so the code that fills the form must
        // allow a missing object.
        return new Gson().fromJson(result.getData(), RegisterStep2InitInfo.class);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guides/register/step2/init";
    }

    @Override
    public String getRequestCode() {
        return "40201";
    }
}
