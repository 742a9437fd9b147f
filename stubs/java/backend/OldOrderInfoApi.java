// Stand-in for the app's server (which can't be had): the older wait-order screen's endpoints.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * guide/v1/order/respond: whether the guide (by the app's token) may answer an offered order, as
 * [sign status] ("3" may). The order itself is read from guide/v1/order/info (OldOrderDetailApi),
 * which adds {@link #offerFields}; accepting and refusing are OrdersApi's deliveryorder/agree and
 * refuse. Tables (seed: oldorderinfo.json): "orderRules" (text), "orderGrains" (orderNo, guideGrain).
 */
public class OldOrderInfoApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("oldorderinfo.json");
        backend.on("guide/v1/order/respond", req -> {
            List<String> answer = new ArrayList<>();
            answer.add(Backend.Store.text(backend.guide(req).get("signStatus")));
            return answer;
        });
    }

    /** The wait-order screen's fields of an order answer: the guide's grain for it and the rules. */
    static void offerFields(Backend.Store store, Map<String, Object> order) {
        Map<String, Object> grain = store.first("orderGrains", "orderNo", order.get("orderNo"));
        order.put("guideGrain", grain == null ? 0 : grain.get("guideGrain"));
        List<Object> rules = new ArrayList<>();
        for (Map<String, Object> rule : store.table("orderRules")) {
            rules.add(rule.get("text"));
        }
        order.put("rulesArray", rules);
    }
}
