/*
 * Sends the area code, mobile number, validation code and password to the contact-update endpoint
 * with the inherited request type and returns the reply data as is. All four values go into params
 * unchanged, with no checks here.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class UpdateContactRequest extends BaseRequest {

    public UpdateContactRequest(String areaCode, String mobile, String validCode, String password){
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("validCode", validCode);
        params.put("password",password);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/gUpdateContact";
    }

    @Override
    public String getRequestCode() {
        return "30005";
    }
}
