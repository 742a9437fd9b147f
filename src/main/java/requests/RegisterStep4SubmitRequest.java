package requests;

import request.FormRequest;

/**
 * Registration step 4: the guide's car (model, seats, plate, photo, operating permit); as a
 * registration step or as a change of the car of a registered guide.
 */
public class RegisterStep4SubmitRequest extends FormRequest {

    public enum RegisterType {
        REQUEST_REG, REQUEST_CAR
    }

    public RegisterStep4SubmitRequest(RegisterType type, String guideId, String carId, String carProduceDate,
                                      String carSeatNum, String carLicenceNo, String carPhoto1,
                                      String operatePermitDate, String operatePermitSrc) {
        super("register/step4", null);
        put(new String[]{"requestType", "guideId", "carId", "carProduceDate", "carSeatNum", "carLicenceNo",
                        "carPhoto1", "operatePermitDate", "operatePermitSrc"}, type.name(), guideId, carId,
                carProduceDate, carSeatNum, carLicenceNo, carPhoto1, operatePermitDate, operatePermitSrc);
    }
}
