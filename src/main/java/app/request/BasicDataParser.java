package app.request;

import com.evnevex.guide.data.entity.LetterOrder;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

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

    /**
     * The orders of a chat's customers: {"totalSize":n, "resultBean":[orders]} gives {totalSize,
     * ArrayList of LetterOrder}; empty data gives null.
     */
    public static Object[] parseImOrderList(String data) throws JSONException {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        JSONObject object = new JSONObject(data);
        ArrayList<LetterOrder> orders = new ArrayList<>();
        JSONArray array = object.optJSONArray("resultBean");
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            orders.add(gson.fromJson(array.getJSONObject(i).toString(), LetterOrder.class));
        }
        return new Object[]{object.optInt("totalSize"), orders};
    }

    /**
     * A page of a list: {"totalSize":n, "resultBean":[rows]} gives {totalSize, ArrayList of rows
     * of the given type}, followed by the answer's "extra" values in order (a page that sums
     * amounts sends them there).
     */
    public static Object[] parsePage(String data, Class<?> type) throws JSONException {
        JSONObject object = new JSONObject(data);
        JSONArray array = object.optJSONArray("resultBean");
        JSONArray extra = object.optJSONArray("extra");
        Object[] page = new Object[2 + (extra == null ? 0 : extra.length())];
        ArrayList<Object> rows = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(gson.fromJson(array.getJSONObject(i).toString(), type));
        }
        page[0] = object.optInt("totalSize");
        page[1] = rows;
        for (int i = 2; i < page.length; i++) {
            page[i] = extra.get(i - 2);
        }
        return page;
    }

    /**
     * The "data" of an answer as it comes: a JSONObject, a JSONArray, or the plain value
     * (string, number, boolean); null when there is none.
     */
    public static Object parseData(String data) throws JSONException {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        return new org.json.JSONTokener(data).nextValue();
    }
}
