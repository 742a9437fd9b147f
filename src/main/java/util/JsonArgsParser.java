package util;

import com.evnevex.guide.data.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON arguments a page hands to the app. */
public class JsonArgsParser {

    public User parseUser(String json) throws JSONException {
        return new User().parse(new JSONObject(json).toString());
    }
}
