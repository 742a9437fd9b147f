package app.util;

import android.content.Context;

import com.evnevex.guide.data.bean.MyProfileBean;

/**
 * The guide's homepage as last loaded by HomePageActivity, shared with the screens that edit its
 * parts; their edits change it in place.
 */
public class ProfileCache {

    private static MyProfileBean profile;

    public static MyProfileBean getProfile(Context context) {
        return profile;
    }

    public static void setProfile(MyProfileBean profileBean) {
        profile = profileBean;
    }
}
