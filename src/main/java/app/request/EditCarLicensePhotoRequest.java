/*
 * Sends a guide car id with two driving-licence values to the car photo edit endpoint, using the
 * inherited request type, and returns the reply data as is.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class EditCarLicensePhotoRequest extends BaseRequest {

    public EditCarLicensePhotoRequest(String guideCarId, String drivingLicense, String drivingLicenseSrc) {
        params.put("guideCarId", guideCarId);
        // The map keys are spelled "dirvingLicense" and "dirvingLicenseSrc", unlike the
        // constructor parameters; those keys are what goes out.
        params.put("dirvingLicense", drivingLicense);
        params.put("dirvingLicenseSrc", drivingLicenseSrc);

    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/carddirvingphoto/edit";
    }

    @Override
    public String getRequestCode() {
        return "30060";
    }
}
