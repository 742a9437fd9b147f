package request;

import android.content.Context;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * One page of the orders the guide lost (missed).
 */
public class LostOrderRequest extends BaseRequest {

    public LostOrderRequest(Context context, String guideId) {
        params.put("guideId", guideId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        JSONObject data = new JSONObject(result.getData());
        JSONArray rows = data.optJSONArray("resultBean");
        List<Order> orders = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            orders.add(new Order().parse(rows.getString(i)));
        }
        return new Object[]{data.optInt("totalSize"), orders};
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/trade/v1.2/g/order/list/missed";
    }

    @Override
    public String getRequestCode() {
        return "30180";
    }
}
