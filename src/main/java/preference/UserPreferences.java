package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnevex.guide.data.entity.User;

/**
 * The signed-in guide's values (the "user" preferences file): userid, token, session, username,
 * signStatus and the other keys the screens read. An empty string means "not set".
 */
public class UserPreferences {

    private static UserPreferences instance;

    private final SharedPreferences preferences;

    private UserPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Stores what the screens read of a guide that logged in or was refreshed; values the answer
     * doesn't hold (null) keep what is stored.
     */
    public void saveUser(User user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        putIfSet(editor, "userid", user.getGuideId());
        putIfSet(editor, "token", user.getToken());
        putIfSet(editor, "username", user.getGuideName());
        putIfSet(editor, "signStatus", user.getSignStatus());
        putIfSet(editor, "fundAccountId", user.getFundAccountId());
        putIfSet(editor, "guideAvatarUrl", user.getGuideAvatarUrl());
        putIfSet(editor, "nim_userid", user.getNimUserId());
        putIfSet(editor, "nim_usertoken", user.getNimUserToken());
        putIfSet(editor, "user_city_name", user.getCityName());
        putIfSet(editor, "user_privilege", user.getPrivilege());
        putIfSet(editor, "user_show_privilege", user.getShowPrivilege());
        // MainActivity asks a guide with a weak password to change it on every resume.
        putIfSet(editor, "weakPassword", user.getWeakPassword());
        putIfSet(editor, "weakPasswordMsg", user.getWeakPasswordMsg());
        if (user.getCityId() != null) {
            editor.putInt("user_city_id", user.getCityId());
        }
        if (user.getCountryId() != null) {
            editor.putInt("user_country_id", user.getCountryId());
        }
        editor.apply();
    }

    private static void putIfSet(SharedPreferences.Editor editor, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        }
    }
}
