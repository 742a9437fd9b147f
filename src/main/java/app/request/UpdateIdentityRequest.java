/*
 * Submits a guide's identity document details. Status and type are converted to decimal strings,
 * and the document number, validity date and two photo URLs are put as given. Response parsing and
 * the request type come from BaseRequest.
 */
package app.request;

public class UpdateIdentityRequest extends BaseRequest {

    public UpdateIdentityRequest(int authenticationStatus, int identityType, String identityNo, String identityValidDate, String idCardPhoto, String idCardHandPhoto) {
        // Appending "" turns each int into text, so an identityType of 1 becomes "1". The photo
        // arguments go out under identityCardUrl and identityCardHandUrl.
        params.put("authenticationStatus", authenticationStatus + "");
        params.put("identityType", identityType + "");
        params.put("identityNo", identityNo);
        params.put("identityValidDate", identityValidDate);
        params.put("identityCardUrl", idCardPhoto);
        params.put("identityCardHandUrl", idCardHandPhoto);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guide/card/updateIdentity";
    }

    @Override
    public String getRequestCode() {
        return "30292";
    }
}
