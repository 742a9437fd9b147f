/*
 * Reuses the shared order list request's parameters but parses the answer itself into a total
 * count and a list of Order objects. It also remembers the chosen sort so a list screen can read
 * it back.
 */
package request;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app.request.OrderListRequest as the older order lists page it (ZListPageView): the answer is
 * {total, orders of the page}; the work list also switches its sort (1 or 2).
 */
public class OrderListRequest extends app.request.OrderListRequest {

    /**
     * Kept beside the sortType parameter so getSortType answers without reading the parameter map;
     * setParams updates both together.
     */
    private int sortType = 1;

    public OrderListRequest(String searchType, String guideId, String isRead) {
        super(searchType, guideId, isRead);
    }

    public void setParams(String searchType, String guideId, String isRead, int sortType) {
        putParams(searchType, guideId, isRead);
        this.sortType = sortType;
        params.put("sortType", sortType);
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        JSONObject data = new JSONObject(response.getData());
        JSONArray rows = data.optJSONArray("resultBean");
        List<Order> orders = new ArrayList<>();
        // A missing resultBean leaves the list empty, and each row is handed to Order.parse as its
        // JSON text; totalSize defaults to 0 when absent.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            orders.add(new Order().parse(rows.getString(i)));
        }
        return new Object[]{data.optInt("totalSize"), orders};
    }
}
