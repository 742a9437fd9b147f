/*
 * Wraps an endpoint that is only known at run time: the caller supplies the method, the URL and a
 * JSON body, while the request code stays fixed. The body's top-level keys become parameters, and
 * getRequestType picks GET or POST from the method text. The reply data is returned as a string
 * through parseData.
 */
package app.request;

import android.net.Uri;
import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import tk.hongbo.network.RetrofitTools;

public class UrlRequest extends BaseRequest {

    String body;
    String url;
    String method;

    public UrlRequest(String type, String method, String url, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
        // The body is a JSON object of parameters: sent in the query for GET, as the form otherwise
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseData(result);
    }

    // Rebuilds the URL from scheme, authority and path, keeping any query string
    @Override
    public String getUrl() {
        // Uri.getPath returns the decoded path, and the fragment is not copied. For example, a
        // path segment a%20b comes back as "a b", and a #top fragment is dropped.
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath()
                + (query != null ? "?" + query : "");
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        // method must be non-null. The check ignores case, so "GET" or "Get" give GET, and every
        // other value, including "put", falls back to POST.
        if (method.toLowerCase().equals("get")) {
            return RetrofitTools.RequestType.GET;
        }
        return RetrofitTools.RequestType.POST;
    }

    /**
     * Public helper that returns the data as a String; parseResponse delegates to it.
     */
    public String parseData(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public String getRequestCode() {
        return "30000";
    }
}
