/*
 * Pages through the IM session list with a GET using offset and limit. It reads the reply one of
 * two ways: as a share list when built in share mode, or as sessions otherwise. The mode is fixed
 * at construction and read during parsing.
 */
package app.request;

import com.evnevex.guide.data.bean.ImListBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class ImListRequest extends BaseRequest {

    /**
     * Defaults to false, so the two-argument constructor always leads to session parsing.
     */
    private boolean shareMode = false;

    public ImListRequest(int offset, int limit) {
        // Both numbers are sent as decimal strings: offset 20 and limit 10 become "20" and "10".
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
    }

    public ImListRequest(int offset, int limit,boolean shareMode) {
        this.shareMode = shareMode;
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return parseImList(requestResult);
    }

    public ImListBean parseImList(RequestResult requestResult) throws JSONException {
        if(shareMode) {
            return ImListBean.parseShareList(requestResult.getData());
        }else {
            return ImListBean.parseSessions(requestResult.getData());
        }
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/communication/v5.1/g/im/list/";
    }

    @Override
    public String getRequestCode() {
        return "30100";
    }

}
