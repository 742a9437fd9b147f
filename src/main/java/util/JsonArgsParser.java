package util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the arguments a screen is handed as a JSON array of texts.
 */
public class JsonArgsParser {

    public String[] parse(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONArray array = new JSONArray(json);
        String[] args = new String[array.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.optString(i);
        }
        return args;
    }
}
