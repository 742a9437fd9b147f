/*
 * Posts the guide id to the message-clear endpoint and hands back the answer's data text
 * unchanged.
 */
package request;

import android.content.Context;

import com.evnevex.guide.data.entity.RequestResult;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * Removes all of the guide's messages.
 */
public class ClearMessageRequest extends BaseRequest {

    /**
     * The context is not kept, and only the guide id is sent, as a form field because the request
     * type is POST.
     */
    public ClearMessageRequest(Context context, String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return result.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/communication/v2.0/g/message/clear";
    }

    @Override
    public String getRequestCode() {
        return "30128";
    }
}
