// Stand-in for the app's server (which can't be had): what the older in-service order screen asks beyond the order actions.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The older in-service order screen (activity.WorkOrderInfoActivity). It reads the orders of the
 * orders part (seed orders.json) through their detail and moves them with the same actions; this
 * part adds the fields only that screen reads to those rows (seed oldworkorder.json, table
 * "orderExtras" by orderNo), the tracks and guide grain to the detail, and answers the unit prices
 * of extra charges from "unitPrices" (by orderNo, else the "default" row).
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
        // the detail answers the order's tracks (which the actions add to) under the name the screen
        // reads, and a guide grain of 0 when the row has none
        Backend.Handler detail = backend.handler("trade/v1.8/g/order/detail");
        backend.on("trade/v1.8/g/order/detail", req -> {
            Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) detail.handle(req));
            answer.put("orderTracks", answer.get("tracks"));
            answer.putIfAbsent("guideGrain", 0);
            return answer;
        });

        backend.on("price/v1.0/g/order/unitPrice", req -> {
            backend.guide(req);
            Map<String, Object> prices = store.first("unitPrices", "orderNo", req.param("orderNo"));
            return prices != null ? prices : store.first("unitPrices", "orderNo", "default");
        });
    }
}
