/*
 * Posts step 3 of registration, the guide id with the driving licence and identity values, to the
 * register/step3 path; FormRequest's null answer class makes it a POST answered by the raw data
 * text.
 */
package request;

/** Registration step 3: the driving licence and identity documents. */
public class RegisterStep3SubmitRequest extends FormRequest {

    public RegisterStep3SubmitRequest(String guideId, String drivingLicenseNo, String driveStart,
                                      String drivingLicenseValidDate, String drivingLicenseSrc, String identityType,
                                      String identityNo, String identityValidDate, String identitySrc,
                                      String identityPersonSrc, String guideIdentitySrc) {
        super("register/step3", null);
        // Keys and values pair by position, so the values must follow the key order exactly; a
        // shorter value list makes put throw ArrayIndexOutOfBoundsException.
        put(new String[]{"guideId", "drivingLicenseNo", "driveStart", "drivingLicenseValidDate", "drivingLicenseSrc",
                        "identityType", "identityNo", "identityValidDate", "identitySrc", "identityPersonSrc",
                        "guideIdentitySrc"}, guideId, drivingLicenseNo, driveStart, drivingLicenseValidDate,
                drivingLicenseSrc, identityType, identityNo, identityValidDate, identitySrc, identityPersonSrc,
                guideIdentitySrc);
    }
}
