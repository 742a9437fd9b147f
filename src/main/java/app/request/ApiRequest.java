/*
 * Every request object fills this contract: endpoint URL, request code, request type, parameter
 * map, parameter preparation, tag, login need and response parsing.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import java.util.Map;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public interface ApiRequest {

    String getUrl();

    String getRequestCode();

    Object parseResponse(RequestResult result) throws JSONException;

    RetrofitTools.RequestType getRequestType();

    Map<String, Object> getParams();

    void prepareParams();

    String getTag();

    boolean needsLogin();
}
