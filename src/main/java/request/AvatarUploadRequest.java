package request;

import android.content.Context;

/** Stores the address of the guide's uploaded avatar. */
public class AvatarUploadRequest extends FormRequest {

    public AvatarUploadRequest(Context context, String guideId, String avatar) {
        super("profile/avatar", null);
        put(new String[]{"guideId", "avatar"}, guideId, avatar);
    }
}
