/*
 * Uploads or updates the five photo sources of the car named by guideCarId via the default POST
 * and returns the raw response data.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 车辆照片上传、更新
 */
public class CarPhotoEditRequest extends BaseRequest {

    public CarPhotoEditRequest(String guideCarId, String photo1Src, String photo2Src, String photo3Src, String photo4Src, String photo5Src) {
        params.put("guideCarId", guideCarId);
        // Slots are positional, photo1Src through photo5Src. An unused slot is still put with
        // whatever value the caller passes, null included.
        params.put("photo1Src", photo1Src);
        params.put("photo2Src", photo2Src);
        params.put("photo3Src", photo3Src);
        params.put("photo4Src", photo4Src);
        params.put("photo5Src", photo5Src);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/carphoto/edit";
    }

    @Override
    public String getRequestCode() {
        return "30062";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }
}
