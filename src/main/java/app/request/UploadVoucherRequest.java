/*
 * Puts the given path into the tag instead of params, selects the BODY request type, and returns
 * the reply data of the voucher upload as is.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class UploadVoucherRequest extends BaseRequest {

    public UploadVoucherRequest(String path) {
        // Nothing is added to params here, so the tag is the only per-request value this class
        // supplies.
        setTag(path);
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
        return "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guideVoucher/upload";
    }

    @Override
    public String getRequestCode() {
        return "30172";
    }
}
