/*
 * Turns JSON array text into an array of strings, and JSON object text into a User.
 */
package util;

import com.evnevex.guide.data.entity.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the arguments a screen or page hands to the app as JSON.
 */
public class JsonArgsParser {

    public String[] parse(String json) throws JSONException {
        // A null input gives null, while malformed text throws JSONException from the JSONArray
        // constructor.
        if (json == null) {
            return null;
        }
        JSONArray array = new JSONArray(json);
        String[] args = new String[array.length()];
        for (int i = 0; i < args.length; i++) {
            // Each element is converted to text, so [1,"a"] gives {"1", "a"}.
            args[i] = array.optString(i);
        }
        return args;
    }

    public User parseUser(String json) throws JSONException {
        // The text is first parsed as an object, so anything that is not a JSON object throws here
        // before User.parse sees it.
        return new User().parse(new JSONObject(json).toString());
    }
}
