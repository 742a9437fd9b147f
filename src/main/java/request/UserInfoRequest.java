package request;

import com.evnevex.guide.data.entity.UserInfo;

/** The guide's profile: name, phone, places, identity and driving licence. */
public class UserInfoRequest extends FormRequest {

    public UserInfoRequest() {
        super("profile/info", UserInfo.class);
    }
}
