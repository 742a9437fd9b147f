/*
 * Searches places by input text within a city via GET, with serviceType fixed to "0". Each
 * parseResponse stores the returned page token and adds the page's place count to resultCount.
 * prepareParams then puts that token into params, so a reused request sends the token from the
 * previous response.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.SearchAddrBean;
import com.evnevex.guide.data.bean.SearchAddrSBean;
import com.evnevex.guide.data.entity.RequestResult;

import java.util.List;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 地点搜索
 */
public class PlaceSearchRequest extends BaseRequest {

    /**
     * Running total of places across the parsed pages. A page with a null or empty list adds 0.
     */
    int resultCount = 0;
    private String pageToken;

    public PlaceSearchRequest(String input, String cityId) {
        params.put("input", input);
        params.put("cityId", cityId);
        params.put("serviceType", "0");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/poi/v1.1/g/places";
    }

    @Override
    public String getRequestCode() {
        return "30154";
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        SearchAddrSBean places = new SearchAddrSBean().parse(result.getData());
        pageToken = places.getPageToken();
        List<SearchAddrBean> datas = places.getPlaces();
        if (datas != null && datas.size() > 0) {
            resultCount += datas.size();
        }
        return places;
    }

    @Override
    public void prepareParams() {
        // limit, offset and any old pageToken are cleared first, so only the latest token is sent.
        // Before any response pageToken is null, so no token is sent.
        if(null !=params.get("limit")){
            params.remove("limit");
        }
        if(null !=params.get("offset")){
            params.remove("offset");
        }
        if(null !=params.get("pageToken")){
            params.remove("pageToken");
        }
        if (!TextUtils.isEmpty(pageToken)) {
            params.put("pageToken", pageToken);
        }
    }
}
