package request;

import com.evnevex.guide.data.entity.RegisterStep5InitInfo;

/** What the guide already gave in registration step 5 (the car's documents). */
public class InitInfoRequest extends FormRequest {

    public InitInfoRequest() {
        super("register/step5/init", RegisterStep5InitInfo.class);
    }
}
