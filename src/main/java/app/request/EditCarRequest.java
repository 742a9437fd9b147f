/*
 * Builds the request that saves a guide's car. It always sends the guide, car model, class,
 * licence plate, ownership kind and five photos, then adds the document fields chosen by isOwn.
 * Optional document pairs are sent only when both halves are filled. Numeric values are stored as
 * decimal strings, and the reply data is parsed into a RegisterCarInfo.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.RegisterCarInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 编辑车辆
 */
public class EditCarRequest extends BaseRequest {

    /**
     * Takes every field for all ownership kinds but uses only the subset matching isOwn: for
     * example, carOwnerIndentityName is read only for isOwn 2 and carOwnerIndentityType only for
     * isOwn 0.
     */
    public EditCarRequest(String guideId, int guideCarId, int carId, String carProduceDate, int carClass, String carLicenceNo, String carPhoto1, String carPhoto2, String carPhoto3,
                          String carPhoto4, String carPhoto5, String operatePermitDate, String operatePermitSrc, int isOwn, int carOwnerIndentityType, String carOwnerIndentityName,
                          String carOwnerIndentityNo, String carOwnerIndentityValidDate, String carOwnerIndentitySrc, String carLicenceValidDate, String carLicenceSrc, String carYearLicenceValidDate,
                          String carYearLicenceSrc, String carInsuranceValidDate, String carInsuranceSrc) {
        params.put("guideId", guideId);
        // A guideCarId of 0 leaves the key out entirely, while any other value, such as 15, is
        // sent as "15".
        if (guideCarId != 0) {
            params.put("guideCarId", "" + guideCarId);
        }
        params.put("carId", "" + carId);
        params.put("carProduceDate", carProduceDate);
        params.put("carClass", "" + carClass);
        params.put("carLicenceNo", carLicenceNo);
        params.put("isOwn", "" + isOwn);
        // An isOwn outside 0, 1 and 2 matches no branch, so only the common fields and the photos
        // are sent.
        if (isOwn == 1) {
            //导游自有车辆
            params.put("carLicenceValidDate", carLicenceValidDate);
            params.put("carLicenceSrc", carLicenceSrc);
            // TextUtils.isEmpty treats null and "" alike, so the yearly licence date and image go
            // together: if either is missing, neither key is sent.
            if (!TextUtils.isEmpty(carYearLicenceValidDate) && !TextUtils.isEmpty(carYearLicenceSrc)) {
                params.put("carYearLicenceValidDate", carYearLicenceValidDate);
                params.put("carYearLicenceSrc", carYearLicenceSrc);
            }
            params.put("carInsuranceValidDate", carInsuranceValidDate);
            params.put("carInsuranceSrc", carInsuranceSrc);

            // The operating permit follows the same pairing rule: date and image must both be
            // present, or both are left out.
            if (!TextUtils.isEmpty(operatePermitDate) && !TextUtils.isEmpty(operatePermitSrc)) {
                params.put("operatePermitDate", operatePermitDate);
                params.put("operatePermitSrc", operatePermitSrc);
            }
        } else if (isOwn == 0) {
            //租赁车辆
            params.put("carOwnerIndentityType", "" + carOwnerIndentityType);
            params.put("carOwnerIndentityNo", carOwnerIndentityNo);
            params.put("carOwnerIndentityValidDate", carOwnerIndentityValidDate);
            params.put("carOwnerIndentitySrc", carOwnerIndentitySrc);
            params.put("carLicenceValidDate", carLicenceValidDate);
            params.put("carLicenceSrc", carLicenceSrc);
            if (!TextUtils.isEmpty(carYearLicenceValidDate) && !TextUtils.isEmpty(carYearLicenceSrc)) {
                params.put("carYearLicenceValidDate", carYearLicenceValidDate);
                params.put("carYearLicenceSrc", carYearLicenceSrc);
            }
            params.put("carInsuranceValidDate", carInsuranceValidDate);
            params.put("carInsuranceSrc", carInsuranceSrc);

            if (!TextUtils.isEmpty(operatePermitDate) && !TextUtils.isEmpty(operatePermitSrc)) {
                params.put("operatePermitDate", operatePermitDate);
                params.put("operatePermitSrc", operatePermitSrc);
            }
        } else if (isOwn == 2) {
            //企业车辆
            params.put("carOwnerIndentityName", carOwnerIndentityName);
            params.put("carOwnerIndentityNo", carOwnerIndentityNo);
            params.put("carOwnerIndentityValidDate", carOwnerIndentityValidDate);
            params.put("carOwnerIndentitySrc", carOwnerIndentitySrc);
            params.put("carLicenceValidDate", carLicenceValidDate);
            params.put("carLicenceSrc", carLicenceSrc);
            if (!TextUtils.isEmpty(carYearLicenceValidDate) && !TextUtils.isEmpty(carYearLicenceSrc)) {
                params.put("carYearLicenceValidDate", carYearLicenceValidDate);
                params.put("carYearLicenceSrc", carYearLicenceSrc);
            }
            params.put("carInsuranceValidDate", carInsuranceValidDate);
            params.put("carInsuranceSrc", carInsuranceSrc);

            if (!TextUtils.isEmpty(operatePermitDate) && !TextUtils.isEmpty(operatePermitSrc)) {
                params.put("operatePermitDate", operatePermitDate);
                params.put("operatePermitSrc", operatePermitSrc);
            }
            //carOwnerIndentityType 车辆所有权人证件类型，企业车辆传9
            params.put("carOwnerIndentityType", "9");
        }

        // Photos are put after the branch for every isOwn value, unknown ones included, and each
        // photo argument is passed to the map as it is.
        params.put("carPhoto1", carPhoto1);
        params.put("carPhoto2", carPhoto2);
        params.put("carPhoto3", carPhoto3);
        params.put("carPhoto4", carPhoto4);
        params.put("carPhoto5", carPhoto5);
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        // Uses the static factory on RegisterCarInfo rather than the parse method of a new
        // instance.
        return RegisterCarInfo.getInstance(requestResult.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/supplier/v1.6/g/guidecars/editcar";
    }

    @Override
    public String getRequestCode() {
        return "30207";
    }
}
