/*
 * Fetches one page of the user's journeys, filtered by a search term. The response data is wrapped
 * with FxMyTravelEntity.newInstance.
 */
package app.request;

import com.evnevex.guide.data.entity.FxMyTravelEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

/**
 * 行程列表
*/
public class JourneyListRequest2 extends BaseRequest {
    /**
     * The page size sent as limit on every call; the caller chooses only the offset.
     */
    public static final int DEFAULT_LIMIT = 20;

    /**
     * @param userId     用户Id
     * @param targetName 搜索值
     */
    public JourneyListRequest2(int offset, String userId, String targetName) {
        // offset and limit go in as Integer values, while the user id and search text are put as
        // given.
        params.put("offset", offset);
        params.put("limit", DEFAULT_LIMIT);
        params.put("targetName", targetName);
        params.put("userId", userId);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return FxMyTravelEntity.newInstance(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/journey/myJourney";
    }

    @Override
    public String getRequestCode() {
        return "30221";
    }
}
