/*
 * Sends the given log text under the "log" key and reads back from the reply data only a boolean
 * debug flag.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogStreamRequest extends BaseRequest {

    public UploadLogStreamRequest(StringBuffer fileName) {
        // toString copies the buffer into a new String at construction, so later appends to the
        // buffer are not sent.
        params.put("log", fileName.toString());
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseDebugFlag(response);
    }

    public Boolean parseDebugFlag(RequestResult response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response.getData());
        // optBoolean returns the given false when debug is absent or cannot be read as a boolean.
        return jsonObject.optBoolean("debug", false);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/pt/v1.0/log/stream";
    }

    @Override
    public String getRequestCode() {
        return "30054";
    }
}
