// Stand-in for the app's server (which can't be had): the older order and message screens' endpoints.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older message lists (a page of the guide's messages of one type, and clearing them).
 * Tables (seed: oldorders.json): "messages" (guideId, type, item, title, subTitle, pubTime,
 * readStatus, url).
 */
public class OldOrdersApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("oldorders.json");
        Backend.Store store = backend.store();

        backend.on("communication/v2.0/g/message/list", req -> {
            Object guideId = backend.guide(req).get("guideId");
            String type = req.param("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : store.where("messages", "guideId", guideId)) {
                if (type == null || Backend.Store.same(type, row.get("type"))) {
                    rows.add(row);
                }
            }
            int offset = number(req.param("offset"), 0);
            int limit = number(req.param("limit"), 10);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("totalSize", rows.size());
            page.put("messages", new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))));
            return page;
        });
        backend.on("communication/v2.0/g/message/clear", req -> {
            store.table("messages").removeAll(store.where("messages", "guideId", backend.guide(req).get("guideId")));
            return "";
        });
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
