// Stand-in for the app's server (which can't be had): the oldest order screens' order detail and missed-order deletion.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * guide/v1/order/info: a logged-in guide (form field userid) reads an order (orderId = its orderNo,
 * from "orders" or "missedOrders") in the oldest screens' form: the row plus serviceDate/serviceTime
 * (split only for a request with userid) and serviceStartDate/serviceStartTime (the split of
 * serviceTime), serviceAllDateDisplay ("start:end"), guidePrice in whole yuan, localDay/nonlocalDay, username (the first guest),
 * adultNum/childNum (from passengerInfo), type/seatCategory/isArrivalVisa and the older status code. guide/v1/order/delete drops one of the guide's missed orders.
 */
public class OldOrderDetailApi implements Backend.Part {

    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        String[][] codes = {{"3", "2"}, {"4", "3"}, {"5", "4"}, {"6", "5"}, {"7", "11"}, {"8", "100"}, {"9", "-1"}};
        for (String[] code : codes) {
            STATUS.put(code[0], code[1]);
        }
    }

    @Override
    public void register(Backend backend) {
        Backend.Store store = backend.store();
        backend.on("guide/v1/order/info", req -> {
            // The older wait-order screen's OrderInfoRequest names no userid: its guide is the app's token.
            if (req.param("userid") == null) {
                backend.guide(req);
            } else {
                OldMoneyApi.userid(store, req);
            }
            String orderId = req.required("orderId", 82002, "订单不存在");
            Map<String, Object> row = store.first("orders", "orderNo", orderId);
            boolean missed = row == null;
            if (missed) {
                row = store.first("missedOrders", "orderNo", orderId);
            }
            if (row == null) {
                throw new Backend.ApiError(82002, "订单不存在");
            }
            Map<String, Object> order = new LinkedHashMap<>(row);
            String start = Backend.Store.text(row.get("serviceTime"));
            String end = row.get("serviceEndTime") == null ? start : Backend.Store.text(row.get("serviceEndTime"));
            order.put("serviceDate", start.substring(0, 10));
            // the oldest screens read serviceTime as the time of serviceDate; the wait-order screen's
            // OrderInfoRequest (no userid) reads the order as the current Order, its serviceTime whole
            if (req.param("userid") != null) {
                order.put("serviceTime", start.substring(11, 16));
            }
            order.put("serviceStartDate", start.substring(0, 10));
            order.put("serviceStartTime", start.substring(11, 16));
            order.put("serviceAllDateDisplay", start.substring(0, 10) + ":" + end.substring(0, 10));
            if (row.get("priceGuide") instanceof Number) {
                order.put("guidePrice", Backend.Store.text(Math.rint(((Number) row.get("priceGuide")).doubleValue())));
            }
            order.put("localDay", row.get("totalDays") == null ? "0" : Backend.Store.text(row.get("totalDays")));
            order.put("nonlocalDay", "0");
            Object guests = row.get("orderGuestList");
            if (guests instanceof List && !((List<?>) guests).isEmpty()) {
                order.put("username", ((Map<?, ?>) ((List<?>) guests).get(0)).get("name"));
            }
            order.putIfAbsent("type", "");
            order.putIfAbsent("seatCategory", "");
            order.putIfAbsent("isArrivalVisa", "0");
            if (row.get("passengerInfo") instanceof Map) {
                Map<?, ?> passengers = (Map<?, ?>) row.get("passengerInfo");
                order.put("adultNum", Backend.Store.text(passengers.get("adultNum")));
                order.put("childNum", Backend.Store.text(passengers.get("childNum")));
            }
            order.put("status", STATUS.getOrDefault(Backend.Store.text(row.get("orderStatus")), "1"));
            if (missed) {
                Map<String, Object> tags = new LinkedHashMap<>();
                tags.put("isMissed", true);
                order.put("tags", tags);
            }
            OldOrderInfoApi.offerFields(store, order);
            return order;
        });
        backend.on("guide/v1/order/delete", req -> {
            String userId = OldMoneyApi.userid(store, req);
            String orderId = req.required("orderId", 82002, "订单不存在");
            for (Map<String, Object> row : store.where("missedOrders", "guideId", userId)) {
                if (Backend.Store.same(row.get("orderNo"), orderId)) {
                    store.table("missedOrders").remove(row);
                    return "";
                }
            }
            throw new Backend.ApiError(82002, "订单不存在");
        });
    }
}
