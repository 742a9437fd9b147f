// Stand-in for the app's server (which can't be had): the oldest message list (MessageFragment).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * guide/v1/message/list (form fields userid, session, lastID): the guide's messages (OldOrdersApi's
 * table "messages") whose id (item) is above lastID, newest first, in the oldest screens' fields.
 */
public class OldOrderListApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        Backend.Store store = backend.store();
        backend.on("guide/v1/message/list", req -> {
            String userId = OldMoneyApi.userid(store, req);
            long lastId = Long.parseLong(req.param("lastID") == null ? "0" : req.param("lastID"));
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> row : store.where("messages", "guideId", userId)) {
                if (Long.parseLong(Backend.Store.text(row.get("item"))) > lastId) {
                    Map<String, Object> message = new LinkedHashMap<>();
                    message.put("messageId", row.get("item"));
                    message.put("title", row.get("title"));
                    message.put("url", row.get("url"));
                    message.put("pubDate", row.get("pubTime"));
                    message.put("status", row.get("readStatus"));
                    messages.add(message);
                }
            }
            messages.sort((a, b) -> Long.compare(Long.parseLong(Backend.Store.text(b.get("messageId"))),
                    Long.parseLong(Backend.Store.text(a.get("messageId")))));
            return messages;
        });
    }
}
