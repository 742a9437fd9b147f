/*
 * Fetches the guide's identity-card details with a parameterless GET and parses the reply into an
 * IdentityAuthenticationBean.
 */
package app.request;

import com.evnevex.guide.data.entity.IdentityAuthenticationBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 导游身份证信息
 */
public class GuideCardDetailRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Delegates to parseIdentityAuthentication, which callers can also call directly to get
        // the bean typed instead of as Object.
        return parseIdentityAuthentication(requestResult);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    public IdentityAuthenticationBean parseIdentityAuthentication(RequestResult requestResult) throws JSONException {
        // A new bean is created for every call.
        return new IdentityAuthenticationBean().parse(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.0/g/guide/card/detail";
    }

    @Override
    public String getRequestCode() {
        return "30291";
    }
}
