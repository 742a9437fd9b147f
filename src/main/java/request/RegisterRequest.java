package request;

/**
 * Registration step 5: the car's owner and documents; as a registration step or as a change of
 * the car of a registered guide. The owner's values are null when the car is the guide's own.
 */
public class RegisterRequest extends FormRequest {

    public enum RequestType {
        REQUEST_REG, REQUEST_CAR
    }

    public RegisterRequest(RequestType type, String guideId, String isOwn, String carOwnerIndentityType,
                           String carOwnerIndentityNo, String carOwnerIdentityDate, String carOwnerIdentitySrc,
                           String carLicenceValidDate, String carLicenceSrc, String carYearLicenceValidDate,
                           String carYearLicenceSrc, String carInsuranceValidDate, String carInsuranceSrc) {
        super("register/step5", null);
        put(new String[]{"requestType", "guideId", "isOwn", "carOwnerIndentityType", "carOwnerIndentityNo",
                        "carOwnerIdentityDate", "carOwnerIdentitySrc", "carLicenceValidDate", "carLicenceSrc",
                        "carYearLicenceValidDate", "carYearLicenceSrc", "carInsuranceValidDate", "carInsuranceSrc"},
                type.name(), guideId, isOwn, carOwnerIndentityType, carOwnerIndentityNo, carOwnerIdentityDate,
                carOwnerIdentitySrc, carLicenceValidDate, carLicenceSrc, carYearLicenceValidDate, carYearLicenceSrc,
                carInsuranceValidDate, carInsuranceSrc);
    }
}
