/*
 * Sends the app key, app version and build number to the version-check endpoint and turns the
 * reply data into a Resource through the inherited parser. parseResponse hands off to
 * parseResource, which callers can also use to get the Resource typed.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.Resource;

import org.json.JSONException;

public class CheckAppVersionRequest extends BaseRequest {

    public CheckAppVersionRequest(String appKey, String appVersion,int buildNo) {
        params.put("appKey", appKey);
        params.put("appVersion", appVersion);
        params.put("resVersions", "");
        // buildNo is turned into its decimal string by concatenation (123 becomes "123"), so every
        // value put in params here is a String.
        params.put("buildNo", buildNo+"");

    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parseResource(response);
    }

    public Resource parseResource(RequestResult response) throws JSONException {
        return parser.parseResource(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/passport/v1.0/checkAppVersion";
    }

    @Override
    public String getRequestCode() {
        return "30006";
    }
}
