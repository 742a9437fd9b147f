// Stand-in for the app's server (which can't be had): the order steps the oldest finished-order screen sends.
package backend;

import java.util.Map;

/**
 * guide/v1/order/flagAction: a guide (form field userid, logged in) moves an order of theirs
 * (orderId = the order's orderNo) one step on; flag is the older status it moves to: "3" arrived,
 * "4" guest picked up, "5" service ended (orderStatus 4, 5, 6). A step that doesn't follow the
 * order's status is refused.
 */
public class OldFinishOrderApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        Backend.Store store = backend.store();
        backend.on("guide/v1/order/flagAction", req -> {
            String userId = OldMoneyApi.userid(store, req);
            Map<String, Object> order = store.first("orders", "orderNo", req.required("orderId", 82002, "订单不存在"));
            if (order == null || !Backend.Store.same(order.get("guideId"), userId)) {
                throw new Backend.ApiError(82002, "订单不存在");
            }
            String flag = req.required("flag", 82020, "订单状态已变化，请刷新");
            if (!flag.matches("[345]") || !Backend.Store.same(order.get("orderStatus"), flag)) {
                throw new Backend.ApiError(82020, "订单状态已变化，请刷新");
            }
            order.put("orderStatus", Integer.parseInt(flag) + 1);
            return "";
        });
    }
}
