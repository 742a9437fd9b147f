// Stand-in for the app's server (which can't be had): what the older in-service order screen asks beyond the order actions.
package backend;

import java.util.Map;

/**
 * The older in-service order screen (activity.WorkOrderInfoActivity). It reads the orders of the
 * orders part (seed orders.json) through their detail and moves them with the same actions; this
 * part adds the fields only that screen reads to those rows (seed oldworkorder.json, table
 * "orderExtras" by orderNo; every order tells its guide grain, 0 when none), and answers the unit
 * prices of extra charges from "unitPrices" (by orderNo, else the "default" row).
 */
public class OldWorkOrderApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("oldworkorder.json");
        Backend.Store store = backend.store();
        for (Map<String, Object> extra : store.table("orderExtras")) {
            Map<String, Object> order = store.first("orders", "orderNo", extra.get("orderNo"));
            if (order != null) {
                order.putAll(extra);
            }
        }
        for (Map<String, Object> order : store.table("orders")) {
            order.putIfAbsent("guideGrain", 0);
        }

        backend.on("price/v1.0/g/order/unitPrice", req -> {
            backend.guide(req);
            Map<String, Object> prices = store.first("unitPrices", "orderNo", req.param("orderNo"));
            return prices != null ? prices : store.first("unitPrices", "orderNo", "default");
        });
    }
}
