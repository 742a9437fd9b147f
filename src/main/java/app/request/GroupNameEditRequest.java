/*
 * Sends a new group name together with the group's IM id and returns the response data to the
 * caller without parsing it.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * getRequestType is not overridden here, so the HTTP method comes from BaseRequest instead of
 * being fixed to GET as in the other requests.
 */
public class GroupNameEditRequest extends BaseRequest {


    public GroupNameEditRequest(String gGroupName, String groupImId) {
        params.put("gGroupName", gGroupName);
        params.put("groupImId", groupImId);

    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // The raw data is passed straight through, so callers must interpret it themselves.
        return result.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/communication/v1.0/g/im/group/edit/gname";
    }

    @Override
    public String getRequestCode() {
        return "30274";
    }
}
