/*
 * Sends the guide's welcome text with an integer status to the welcome-info edit endpoint and
 * returns the reply data as is.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class EditGuideWelcomeRequest extends BaseRequest {

    public EditGuideWelcomeRequest(String guideWelcome, int status){
        params.put("guideWelcome", guideWelcome);
        // status goes in as an Integer, not as a String.
        params.put("status", status);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidepersonal/editGuideWelcomeInfo";
    }

    @Override
    public String getRequestCode() {
        return "30230";
    }
}
