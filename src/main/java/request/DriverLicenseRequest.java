/*
 * Posts the four driving licence values to the profile path; the null answer class makes
 * FormRequest send a POST and return the raw data text.
 */
package request;

/** The guide's driving licence, changed from the profile. */
public class DriverLicenseRequest extends FormRequest {

    public DriverLicenseRequest(String drivingLicenseNo, String driveStart, String drivingLicenseValidDate,
                                String drivingLicenseSrc) {
        super("profile/drivingLicense", null);
        put(new String[]{"drivingLicenseNo", "driveStart", "drivingLicenseValidDate", "drivingLicenseSrc"},
                drivingLicenseNo, driveStart, drivingLicenseValidDate, drivingLicenseSrc);
    }
}
