package request;

import com.evnevex.guide.data.entity.RegisterStep3InitInfo;

/** What the guide already gave in registration step 3 (documents). */
public class RegisterStep3InitRequest extends FormRequest {

    public RegisterStep3InitRequest() {
        super("register/step3/init", RegisterStep3InitInfo.class);
    }
}
