package app.util;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.SensitiveWordsEntity;
import com.google.gson.Gson;

import preference.UserPreferences;

/**
 * Data the app keeps between starts: the sensitive words the chat checks before sending.
 */
public class DataCache {

    private static final String KEY_SENSITIVE_WORDS = "key_sensitive_words";

    /** The saved sensitive words, or null when none were saved. */
    public static SensitiveWordsEntity loadSensitiveWords() {
        String json = UserPreferences.getInstance(HBCApplication.instance).getString(KEY_SENSITIVE_WORDS, "");
        return TextUtils.isEmpty(json) ? null : SensitiveWordsEntity.parse(json);
    }

    public static void saveSensitiveWords(SensitiveWordsEntity entity) {
        UserPreferences.getInstance(HBCApplication.instance).putString(KEY_SENSITIVE_WORDS, entity == null ? "" : new Gson().toJson(entity));
    }
}
