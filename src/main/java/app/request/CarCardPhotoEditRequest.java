/*
 * Uploads or updates a car's document fields (carYearLicence, insuranceLicense, optsLicense) with
 * their photo sources, keyed by guideCarId. It uses the default POST and returns the raw data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 车证照上传、更新
 */
public class CarCardPhotoEditRequest extends BaseRequest {

    public CarCardPhotoEditRequest(String guideCarId, String carYearLicence, String carYearLicenceSrc, String insuranceLicense, String insuranceSrc, String optsLicense, String optsPhotoSrc) {
        // Every field is put even when it is null, because HashMap keeps null values, so the key
        // is present with no value.
        params.put("guideCarId", guideCarId);
        params.put("carYearLicence", carYearLicence);
        params.put("carYearLicenceSrc", carYearLicenceSrc);
        params.put("insuranceLicense", insuranceLicense);
        params.put("insuranceSrc", insuranceSrc);
        params.put("optsLicense", optsLicense);
        params.put("optsPhotoSrc", optsPhotoSrc);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/cardphoto/edit";
    }

    @Override
    public String getRequestCode() {
        return "30063";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
