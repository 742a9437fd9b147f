package requests;

import com.evnevex.guide.data.entity.RegisterStep4InitInfo;

import request.FormRequest;

/** What the guide already gave in registration step 4 (the car). */
public class CarBrandsRequest extends FormRequest {

    public CarBrandsRequest() {
        super("register/step4/init", RegisterStep4InitInfo.class);
    }
}
