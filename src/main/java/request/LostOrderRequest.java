package request;

import android.content.Context;

import com.evnevex.guide.data.entity.MissOrderEntity;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import app.request.MissedOrderListRequest;

/**
 * One page of the orders the guide lost (missed), as ZListPageView reads it: {total, orders}.
 */
public class LostOrderRequest extends MissedOrderListRequest {

    public LostOrderRequest(Context context, String guideId) {
        super(0);
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        MissOrderEntity entity = (MissOrderEntity) super.parseResponse(result);
        return new Object[]{(int) entity.totalSize, entity.resultBean};
    }
}
