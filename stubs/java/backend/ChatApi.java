// Stand-in for the app's server (which can't be had): the chat and message endpoints.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat and messages. Seed (chat.json): "imAccounts" {guideId, account, token} — the guide's account
 * on the chat (NIM) server, the same accounts and tokens the NIM stand-in's server
 * (stubs/resources/nim/nim.json) accepts; "imSessions" — the guide's chat partners (customers,
 * partners, teams) as the session list and the chat header show them; "imOrders" — customers'
 * orders shown above a chat; "groupInfos" — team chats; "platformMessages" — the message centre.
 * Actions: favourites are stored in "messageFavorites", blocking sets a session's inBlack, and
 * listing platform messages marks them read.
 */
public class ChatApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("chat.json");
        Backend.Store store = backend.store();

        backend.on("communication/v3.0/g/im/token", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> account = store.first("imAccounts", "guideId", guide.get("guideId"));
            if (account == null) {
                throw new Backend.ApiError(30105, "聊天账号不存在");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("account", account.get("account"));
            answer.put("token", account.get("token"));
            return answer;
        });

        // the guide's sessions, latest first, a page of them
        backend.on("communication/v5.1/g/im/list/", req -> {
            Map<String, Object> guide = backend.guide(req);
            List<Map<String, Object>> sessions = store.where("imSessions", "guideId", guide.get("guideId"));
            sessions.sort(Comparator.comparing((Map<String, Object> row) -> number(row.get("timeStamp"))).reversed());
            int offset = parse(req.param("offset"), 0);
            int limit = parse(req.param("limit"), 20);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("totalSize", sessions.size());
            answer.put("offset", offset);
            answer.put("resultBean", sessions.subList(Math.min(offset, sessions.size()), Math.min(offset + limit, sessions.size())));
            return answer;
        });

        // one chat partner (a customer by id or chat account, or a team), as the chat screens show it
        backend.on("communication/v5.0/g/im/target/info", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> session = session(store, guide, req.required("targetId", 30120, "聊天对象不存在"));
            if (session == null) {
                throw new Backend.ApiError(30120, "聊天对象不存在");
            }
            return session;
        });

        backend.on("communication/v5.0/g/im/chat/info", req -> {
            backend.guide(req);
            // the app names the group in userId (its targetId or its groupImId)
            String groupId = req.required("userId", 30271, "群组不存在");
            for (Map<String, Object> group : store.table("groupInfos")) {
                if (groupId.equalsIgnoreCase(Backend.Store.text(group.get("targetId")))
                        || groupId.equalsIgnoreCase(Backend.Store.text(group.get("groupImId")))) {
                    return group;
                }
            }
            throw new Backend.ApiError(30271, "群组不存在");
        });

        // the orders of the customers of a chat
        backend.on("trade/v1.0/g/order/list/im", req -> {
            Map<String, Object> guide = backend.guide(req);
            List<Map<String, Object>> orders = new ArrayList<>();
            for (String userId : req.param("userIdArray").split(",")) {
                for (Map<String, Object> order : store.where("imOrders", "guideId", guide.get("guideId"))) {
                    if (userId.trim().equalsIgnoreCase(Backend.Store.text(order.get("userId")))) {
                        orders.add(order);
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("totalSize", orders.size());
            answer.put("resultBean", orders);
            return answer;
        });

        backend.on("ucenter/v1.0/g/user/has/login/record", req -> {
            backend.guide(req);
            Map<String, Object> session = null;
            for (Map<String, Object> row : store.table("imSessions")) {
                if (req.param("userId").equalsIgnoreCase(Backend.Store.text(row.get("targetId")))) {
                    session = row;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("totalRows", session == null ? 0 : number(session.get("loginRecords")));
            return answer;
        });

        backend.on("communication/v1.0/g/messagefavorite/add", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> favorite = new LinkedHashMap<>();
            favorite.put("guideId", guide.get("guideId"));
            favorite.put("userId", req.param("userId"));
            favorite.put("targetId", req.required("targetId", 30216, "收藏对象不存在"));
            favorite.put("messageFavorites", req.required("messageFavorites", 30216, "收藏内容为空"));
            store.insert("messageFavorites", favorite);
            return "";
        });

        // the favourites of one chat, newest first: {targetInfo, listData, listCount}
        backend.on("communication/v1.0/g/messagefavorite/list", req -> {
            Map<String, Object> guide = backend.guide(req);
            String targetId = req.required("targetId", 30215, "收藏对象不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 0;
            for (Map<String, Object> favorite : store.where("messageFavorites", "guideId", guide.get("guideId"))) {
                id++;
                if (!targetId.equalsIgnoreCase(Backend.Store.text(favorite.get("targetId")))) {
                    continue;
                }
                com.google.gson.JsonArray items = com.google.gson.JsonParser.parseString(Backend.Store.text(favorite.get("messageFavorites"))).getAsJsonArray();
                for (int i = 0; i < items.size(); i++) {
                    com.google.gson.JsonObject item = items.get(i).getAsJsonObject();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("messageFavoriteId", id * 100 + i);
                    row.put("favoriteContent", item.get("favoriteContent").getAsString());
                    row.put("messageSendTime", item.get("messageSendTime").getAsString());
                    row.put("messageCreateTime", item.get("messageSendTime").getAsString());
                    row.put("messageSource", item.get("messageSource").getAsInt());
                    list.add(0, row);
                }
            }
            Map<String, Object> session = session(store, guide, targetId);
            Map<String, Object> targetInfo = new LinkedHashMap<>();
            targetInfo.put("userId", targetId);
            targetInfo.put("userName", session == null ? "" : session.get("targetName"));
            targetInfo.put("userAvatar", session == null ? "" : session.get("targetAvatar"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("targetInfo", targetInfo);
            answer.put("listData", list);
            answer.put("listCount", list.size());
            return answer;
        });

        // the guide's welcome text for new chats and whether it is sent
        backend.on("supplier/v1.0/g/guidepersonal/getGuideWelcomeInfo", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> welcome = store.first("imWelcome", "guideId", guide.get("guideId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", welcome == null ? 0 : welcome.get("status"));
            answer.put("guideWelcome", welcome == null ? "" : welcome.get("guideWelcome"));
            return answer;
        });
        backend.on("supplier/v1.0/g/guidepersonal/editGuideWelcomeInfo", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> welcome = store.first("imWelcome", "guideId", guide.get("guideId"));
            if (welcome == null) {
                welcome = new LinkedHashMap<>();
                welcome.put("guideId", guide.get("guideId"));
                welcome = store.insert("imWelcome", welcome);
            }
            welcome.put("guideWelcome", req.required("guideWelcome", 30190, "请输入欢迎语"));
            welcome.put("status", parse(req.param("status"), 0));
            return "";
        });

        // the guide's remark on a team chat
        backend.on("communication/v1.0/g/im/group/edit/gname", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> session = session(store, guide, req.required("groupImId", 30280, "群组不存在"));
            if (session == null) {
                throw new Backend.ApiError(30280, "群组不存在");
            }
            session.put("guideGroupRemark", req.param("gGroupName"));
            return "";
        });

        // trips the guide made, a page of them; the first page also brings the recommendable routes
        backend.on("supplier/v1.0/g/journey/myJourney", req -> {
            Map<String, Object> guide = backend.guide(req);
            List<Map<String, Object>> journeys = store.where("journeys", "guideId", guide.get("guideId"));
            int offset = parse(req.param("offset"), 0);
            int limit = parse(req.param("limit"), 20);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("listCount", journeys.size());
            page.put("listData", journeys.subList(Math.min(offset, journeys.size()), Math.min(offset + limit, journeys.size())));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("journeyList", page);
            answer.put("newJourneyUrl", "https://m.tripguide.example/journey/new");
            answer.put("playList", offset == 0 ? store.table("journeyGoods") : new ArrayList<>());
            return answer;
        });
        backend.on("supplier/v1.0/g/journey/recommend", req -> {
            backend.guide(req);
            List<Map<String, Object>> goods = store.table("journeyGoods");
            int offset = parse(req.param("offset"), 0);
            int limit = parse(req.param("limit"), 20);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("listCount", goods.size());
            answer.put("listData", goods.subList(Math.min(offset, goods.size()), Math.min(offset + limit, goods.size())));
            return answer;
        });
        // a trip made from a route for the customer, opened as a page to edit
        backend.on("supplier/v1.0/g/journey/sendToCustomer", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> goods = store.first("journeyGoods", "goodNo", req.required("goodsNo", 30300, "线路不存在"));
            if (goods == null) {
                throw new Backend.ApiError(30300, "线路不存在");
            }
            List<Map<String, Object>> journeys = store.table("journeys");
            Map<String, Object> journey = new LinkedHashMap<>();
            journey.put("guideId", guide.get("guideId"));
            journey.put("journeyNo", "J" + (9000 + journeys.size()));
            journey.put("journeyVersion", 1);
            journey.put("journeyTitle", goods.get("goodName"));
            journey.put("journeyCover", goods.get("pic"));
            journey.put("journeyDays", goods.get("daysCount"));
            journey.put("journeyStartDate", "");
            journey.put("journeyCityNames", goods.get("depCityName"));
            journey.put("journeyUrl", "https://m.tripguide.example/journey/J" + (9000 + journeys.size()));
            store.insert("journeys", journey);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("htmUrl", journey.get("journeyUrl"));
            return answer;
        });

        // the customer-service questions of a source (4: the guide app)
        backend.on("crm/v1.0/g/advice/source", req -> {
            backend.guide(req);
            Map<String, Object> source = store.first("adviceSources", "source", req.param("source"));
            if (source == null) {
                throw new Backend.ApiError(30148, "暂无常见问题");
            }
            return source;
        });

        // the words a chat message may not hold, and the tip shown for them
        backend.on("communication/v1.0/g/getSensitiveWords", req -> {
            backend.guide(req);
            List<Map<String, Object>> words = store.table("sensitiveWords");
            if (words.isEmpty()) {
                return "";
            }
            return words.get(0);
        });

        backend.on("communication/v3.0/g/im/black/add", req -> block(backend, req, 1));
        backend.on("communication/v3.0/g/im/black/remove", req -> block(backend, req, 0));

        // platform messages newer than pushId (all without it), newest first; listing marks them read
        backend.on("communication/v1.0/g/message/center/list", req -> {
            Map<String, Object> guide = backend.guide(req);
            long after = parse(req.param("pushId"), 0);
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> message : store.where("platformMessages", "guideId", guide.get("guideId"))) {
                if (number(message.get("push_id")) > after) {
                    message.put("read", true);
                    messages.add(message);
                }
            }
            messages.sort(Comparator.comparing((Map<String, Object> row) -> number(row.get("push_id"))).reversed());
            return messages;
        });

        backend.on("communication/v2.0/g/message/unread", req -> {
            Map<String, Object> guide = backend.guide(req);
            int unread = 0;
            for (Map<String, Object> message : store.where("platformMessages", "guideId", guide.get("guideId"))) {
                if (!Boolean.TRUE.equals(message.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sum", unread);
            return answer;
        });
    }

    private static Object block(Backend backend, Backend.Request req, int inBlack) throws Backend.ApiError {
        Map<String, Object> guide = backend.guide(req);
        Map<String, Object> session = session(backend.store(), guide, req.required("targetUserId", 30103, "客人不存在"));
        if (session == null) {
            throw new Backend.ApiError(30103, "客人不存在");
        }
        session.put("inBlack", inBlack);
        return "";
    }

    /** The guide's session whose id, chat account or team id is the given one (any letter case). */
    private static Map<String, Object> session(Backend.Store store, Map<String, Object> guide, String id) {
        for (Map<String, Object> row : store.where("imSessions", "guideId", guide.get("guideId"))) {
            for (String field : new String[]{"targetId", "neTargetId", "groupImId"}) {
                if (row.get(field) != null && id.equalsIgnoreCase(Backend.Store.text(row.get(field)))) {
                    return row;
                }
            }
        }
        return null;
    }

    private static long number(Object value) {
        return value == null ? 0 : parse(Backend.Store.text(value), 0);
    }

    private static int parse(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
