// Stand-in for the app's server (which can't be had): the older wait-order screen's endpoints.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * guide/v1/order/respond: whether the guide (by the app's token) may answer an offered order, as
 * [sign status] ("3" may). The order itself is read from guide/v1/order/info (OldOrderDetailApi),
 * which adds {@link #offerFields}; accepting and refusing are OrdersApi's deliveryorder/agree and
 * refuse. Tables (seed: oldorderinfo.json): "orderRules" (text); the offered orders' grain goes on
 * their rows through OldWorkOrderApi's "orderExtras" (this part is registered before it).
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

    /** The wait-order screen's fields of an order answer: its grain (0 when none, as for a missed order) and the rules. */
    static void offerFields(Backend.Store store, Map<String, Object> order) {
        order.putIfAbsent("guideGrain", 0);
        List<Object> rules = new ArrayList<>();
        for (Map<String, Object> rule : store.table("orderRules")) {
            rules.add(rule.get("text"));
        }
        order.put("rulesArray", rules);
    }
}
