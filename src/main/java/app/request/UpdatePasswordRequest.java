/*
 * Sends the guide id with the old and new password to the password update endpoint, using the
 * inherited request type, and returns the reply data as is. The values go into params exactly as
 * given.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class UpdatePasswordRequest extends BaseRequest {

    public UpdatePasswordRequest(String guideId, String oldPassword, String password) {
        params.put("guideId", guideId);
        params.put("oldPassword", oldPassword);
        params.put("password", password);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/accounts/updatePassword";
    }

    @Override
    public String getRequestCode() {
        return "30052";
    }
}
