/*
 * Posts the six identity document values to the profile identity path through FormRequest, whose
 * null answer class means a POST answered by the raw data text.
 */
package request;

/** The guide's identity document, changed from the profile. */
public class IdcardSubmitRequest extends FormRequest {

    public IdcardSubmitRequest(String identityType, String identityNo, String identityValidDate, String identitySrc,
                               String identityPersonSrc, String guideIdentitySrc) {
        super("profile/identity", null);
        put(new String[]{"identityType", "identityNo", "identityValidDate", "identitySrc", "identityPersonSrc",
                "guideIdentitySrc"}, identityType, identityNo, identityValidDate, identitySrc, identityPersonSrc,
                guideIdentitySrc);
    }
}
