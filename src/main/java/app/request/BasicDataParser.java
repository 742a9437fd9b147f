package app.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers shared by several requests for the "data" of an answer.
 */
public class BasicDataParser {

    /**
     * The chat (NIM) account of the guide: {"account":..., "token":...} gives {account, token};
     * anything without both gives null.
     */
    public static String[] parseImToken(String data) throws JSONException {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        JSONObject object = new JSONObject(data);
        String account = object.optString("account");
        String token = object.optString("token");
        if (account.isEmpty() || token.isEmpty()) {
            return null;
        }
        return new String[]{account, token};
    }
}
