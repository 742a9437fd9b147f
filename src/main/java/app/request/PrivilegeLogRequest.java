/*
 * Fetches the privilege history with a GET that has no parameters, and parses the reply data into
 * a PrivilegeHistoryBean.
 */
package app.request;

import com.evnevex.guide.data.bean.PrivilegeHistoryBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PrivilegeLogRequest extends BaseRequest {

    public PrivilegeLogRequest() {

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // Delegates to parseHistory so that the typed parser and the generic one cannot drift
        // apart.
        return parseHistory(result);
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    /**
     * Typed form of the parsing. It is public so a caller holding a RequestResult can get a
     * PrivilegeHistoryBean without casting the Object returned by parseResponse.
     */
    public PrivilegeHistoryBean parseHistory(RequestResult result) throws JSONException {
        return new PrivilegeHistoryBean().parse(result.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.0/g/query/guidelevLog";
    }

    @Override
    public String getRequestCode() {
        return "30164";
    }
}
