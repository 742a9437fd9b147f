package request;

import com.evnevex.guide.data.entity.RegisterCheckResult;

/** The audit of the guide's registration: its status and what is to be mended. */
public class RegisterCheckRequest extends FormRequest {

    public RegisterCheckRequest() {
        super("register/check", RegisterCheckResult.class);
    }
}
