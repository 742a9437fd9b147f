/*
 * Submits a guide's car together with its documents and parses the reply data into a
 * RegisterCarInfo. The constructor first sets the fields common to every case. The ownership value
 * isOwn then picks one of three branches, each adding licence, insurance and, where needed, owner
 * documents. The photo keys are added last. Numeric arguments are sent as decimal text.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.RegisterCarInfo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class RegisterCarRequest extends BaseRequest {

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Hands the raw reply data to RegisterCarInfo.getInstance.
        return RegisterCarInfo.getInstance(result.getData());
    }

    public RegisterCarRequest(String guideId, int guideCarId, int carId, String carProduceDate, int carClass,
                              String carLicenceNo, String carPhoto1, String carPhoto2, String carPhoto3, String carPhoto4, String carPhoto5,
                              String operatePermitDate, String operatePermitSrc,
                              int isOwn, int carOwnerIndentityType, String drivingLicenseNo, String driveStart, String drivingLicenseValidDate, String drivingLicenseSrc,
                              String identityDrivingSrc, String carOwnerIndentityName, String carOwnerIndentityNo, String carOwnerIndentityValidDate,
                              String carOwnerIndentitySrc, String carLicenceValidDate, String carLicenceSrc,
                              String carYearLicenceValidDate, String carYearLicenceSrc,
                              String carInsuranceValidDate, String carInsuranceSrc) {
        params.put("guideId", guideId);
        // A guideCarId of 0 leaves the key out entirely. Any other value, including a negative
        // one, is sent as text.
        if (guideCarId != 0) {
            params.put("guideCarId", guideCarId + "");
        }
        params.put("carId", carId + "");
        params.put("carProduceDate", carProduceDate);
        params.put("carClass", carClass + "");
        params.put("carLicenceNo", carLicenceNo);
        params.put("drivingLicenseNo", drivingLicenseNo);
        params.put("driveStart", driveStart);
        params.put("drivingLicenseValidDate", drivingLicenseValidDate);
        params.put("drivingLicenseSrc", drivingLicenseSrc);
        params.put("identityDrivingSrc", identityDrivingSrc);

        // isOwn chooses a branch below: 1, 0 and 2 each add their own set of documents. Any other
        // value sends only the common keys above plus the photos.
        params.put("isOwn", isOwn + "");
        if (isOwn == 1) {
            //自有车辆必填
            params.put("carLicenceValidDate", carLicenceValidDate);
            params.put("carLicenceSrc", carLicenceSrc);
            // The annual licence pair is all or nothing: the date and the source must both be
            // non-empty, or neither key is sent. For example, a date with an empty source drops
            // both.
            if (!TextUtils.isEmpty(carYearLicenceValidDate) && !TextUtils.isEmpty(carYearLicenceSrc)) {
                params.put("carYearLicenceValidDate", carYearLicenceValidDate);
                params.put("carYearLicenceSrc", carYearLicenceSrc);
            }
            params.put("carInsuranceValidDate", carInsuranceValidDate);
            params.put("carInsuranceSrc", carInsuranceSrc);
            // The operating permit date and source follow the same all-or-nothing rule. This pair
            // is optional in every branch, just like the annual licence pair.
            if (!TextUtils.isEmpty(operatePermitDate) && !TextUtils.isEmpty(operatePermitSrc)) {
                params.put("operatePermitDate", operatePermitDate);
                params.put("operatePermitSrc", operatePermitSrc);
            }
        } else if (isOwn == 0) {
            //租的车辆必填
            params.put("carOwnerIndentityType", carOwnerIndentityType + "");
            params.put("carOwnerIndentityNo", carOwnerIndentityNo);
            params.put("carOwnerIndentityValidDate", carOwnerIndentityValidDate);
            params.put("carOwnerIndentitySrc", carOwnerIndentitySrc);
            //租的车作为移动营运的，必填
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
            //委托车辆必填
            params.put("carOwnerIndentityName", carOwnerIndentityName);
            params.put("carOwnerIndentityNo", carOwnerIndentityNo);
            params.put("carOwnerIndentityValidDate", carOwnerIndentityValidDate);
            params.put("carOwnerIndentitySrc", carOwnerIndentitySrc);
            //委托车辆行驶证必填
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
            // This branch always sends the owner identity type as the text "9" and ignores the
            // carOwnerIndentityType argument.
            params.put("carOwnerIndentityType", "9");
        }

        //非必填
        params.put("carPhoto1", carPhoto1);
        params.put("carPhoto2", carPhoto2);
        params.put("carPhoto3", carPhoto3);
        params.put("carPhoto4", carPhoto4);
        params.put("carPhoto5", carPhoto5);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.6/g/guides/register/addcar";
    }

    @Override
    public String getRequestCode() {
        return "30202";
    }
}
