// Stand-in for the app's server (which can't be had): the order endpoints of the workbench, the
// order detail and the itinerary.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The guide's orders and what the guide does with them.
 * <p>
 * Table "orders" holds each order as the detail screen reads it (orderNo, orderType, orderStatus,
 * serviceTime, addresses, prices, guests ...). An order offered to a guide and not yet answered
 * has orderStatus 1 and offeredTo = that guide; accepting it makes it the guide's (guideId, status
 * 3 "to serve"), refusing takes the offer away. A served order then goes 3 → contact made → 4
 * arrived → 5 guest picked up → 6 service ended (for an order that names proof photos, by their
 * upload) → 7 cost confirmed (with the extra charges the guide applies for); each step is refused
 * from any other state.
 * Other tables: "missedOrders" (guideId + order fields), "forceMessages" (type 1 workbench,
 * 2 studio), "preArticles" (guideId, articleList), "chargeUnits" (orderNo or "default"),
 * "complaints" (an appeal per order and scene), "orderQuestions", "dailyRanges", "orderNotes" (per orderType:
 * the tipsInfo, feeInfo and cancelInfo the detail answers) (seed: orders.json).
 */
public class OrdersApi implements Backend.Part {

    private static final Gson GSON = new Gson();

    private Backend.Store store;

    @Override
    public void register(Backend backend) {
        backend.seed("orders.json");
        store = backend.store();

        // ---- lists and counts of the workbench ----
        backend.on("trade/v1.3/g/order/list/purpose", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> offers = offers(guideId);
            // Pages are cut after the last item the app holds (allocateGid), not by offset.
            String after = req.param("allocateGid");
            if (after != null && !after.isEmpty()) {
                int index = -1;
                for (int i = 0; i < offers.size(); i++) {
                    if (Backend.Store.same(offers.get(i).get("allocateGid"), after)) {
                        index = i;
                    }
                }
                offers = offers.subList(index + 1, offers.size());
            }
            return page(offers, offers.size(), 0, number(req.param("limit"), 10));
        });

        backend.on("trade/v1.2/g/order/count", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> mine = store.where("orders", "guideId", guideId);
            int newOrders = 0, serving = 0, toBeSettled = 0, finished = 0, cancelled = 0, unread = 0;
            for (Map<String, Object> order : mine) {
                int status = status(order);
                boolean read = number(text(order.get("isRead")), 0) == 1;
                if (status == 3 && !read) {
                    newOrders++;
                }
                if (status == 4 || status == 5) {
                    serving++;
                }
                if (status == 6) {
                    toBeSettled++;
                }
                if (status == 7 || status == 8) {
                    finished++;
                }
                if (status == 9 && !read) {
                    cancelled++;
                }
            }
            unread = newOrders + cancelled;
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("newOrderCount", newOrders);
            count.put("deliverCount", offers(guideId).size());
            count.put("servicingOrderCount", serving);
            count.put("toBeSettledOrderCount", toBeSettled);
            count.put("serviceSum", mine.size());
            count.put("finishedOrderCount", finished);
            count.put("cancelledOrderCount", cancelled);
            count.put("readInterval", 30);
            count.put("unreadTotal", unread);
            count.put("orderBonus", 0);
            return count;
        });

        backend.on("trade/v1.0/g/order/uncontacted/count", req -> {
            Map<String, Object> count = new LinkedHashMap<>();
            count.put("count", uncontacted(guideId(backend, req)).size());
            return count;
        });

        backend.on("trade/v1.0/g/order/uncontacted/list", req -> {
            List<Map<String, Object>> list = uncontacted(guideId(backend, req));
            return page(list, list.size(), number(req.param("offset"), 0), number(req.param("limit"), 10));
        });

        backend.on("communication/v3.0/g/announce/force", req -> forceMessage(1));
        backend.on("communication/v1.0/g/announce/studioForce", req -> forceMessage(2));

        backend.on("trade/v1.1/g/order/list", req -> {
            String guideId = guideId(backend, req);
            String searchType = text(req.param("searchType"));
            String isRead = req.param("isRead");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : sorted(store.where("orders", "guideId", guideId))) {
                if (inSearch(searchType, status(order))
                        && (isRead == null || isRead.isEmpty() || Backend.Store.same(text(order.get("isRead")), isRead))) {
                    list.add(order);
                }
            }
            return page(list, list.size(), number(req.param("offset"), 0), number(req.param("limit"), 10));
        });

        backend.on("trade/v1.0/g/order/list/history", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : sorted(store.where("orders", "guideId", guideId))) {
                if (Backend.Store.same(order.get("userId"), req.param("userId"))) {
                    list.add(order);
                }
            }
            return page(list, list.size(), number(req.param("offset"), 0), number(req.param("limit"), 10));
        });

        backend.on("trade/v1.2/g/order/list/missed", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> missed = store.where("missedOrders", "guideId", guideId);
            Map<String, Object> answer = page(missed, missed.size(), number(req.param("offset"), 0), number(req.param("limit"), 10));
            if (!missed.isEmpty()) {
                double money = 0;
                int unread = 0;
                for (Map<String, Object> order : missed) {
                    money += decimal(order.get("priceGuide"));
                    if (number(text(order.get("isRead")), 0) == 0) {
                        unread++;
                    }
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("missedMoney", money);
                info.put("missedTotal", missed.size());
                info.put("unDealMissed", 0);
                info.put("unreadMissed", unread);
                answer.put("missedInfo", info);
            }
            return answer;
        });

        backend.on("trade/v1.1/g/order/list/pking", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> order : sorted(store.table("orders"))) {
                Object pk = order.get("pkGuideIds");
                if (status(order) == 1 && pk instanceof List && ((List<?>) pk).contains(guideId)) {
                    list.add(order);
                }
            }
            return page(list, list.size(), 0, list.size());
        });

        // ---- one order ----
        backend.on("trade/v1.8/g/order/detail", req -> {
            String guideId = guideId(backend, req);
            Map<String, Object> order = store.first("orders", "orderNo", req.param("orderNo"));
            if (order == null || !(Backend.Store.same(order.get("guideId"), guideId) || Backend.Store.same(order.get("offeredTo"), guideId))) {
                throw new Backend.ApiError(200901, "该订单已被改派给其他司导");
            }
            // the notices, fee notes and cancel rules of the order's type, where the order has none of its own
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> notes = store.first("orderNotes", "orderType", order.get("orderType"));
            if (notes != null) {
                answer.putAll(notes);
            }
            answer.putAll(served(order));
            return answer;
        });

        backend.on("supplier/v1.3/g/guides/acpOrderPerm", req -> {
            String guideId = guideId(backend, req);
            String carId = text(req.param("guideCarId"));
            boolean ownCar = false;
            for (Map<String, Object> order : offers(guideId)) {
                for (Object car : list(order.get("guideCars"))) {
                    if (Backend.Store.same(((Map<?, ?>) car).get("guideCarId"), carId)) {
                        ownCar = true;
                    }
                }
            }
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("code", ownCar ? "1" : "2");
            sign.put("desc", ownCar ? "" : "请选择接单车辆");
            return sign;
        });

        backend.on("trade/v1.7/g/deliveryorder/agree", req -> {
            String guideId = guideId(backend, req);
            Map<String, Object> order = offered(guideId, req.param("orderNo"));
            if (!Backend.Store.same(order.get("allocateGid"), req.param("allocateGid"))) {
                throw new Backend.ApiError(89918, "订单分配已变更，请刷新");
            }
            order.remove("offeredTo");
            order.put("guideId", guideId);
            order.put("orderStatus", 3);
            order.put("isRead", 0);
            order.put("contractStatus", 0);
            for (Object car : list(order.get("guideCars"))) {
                Map<?, ?> guideCar = (Map<?, ?>) car;
                if (Backend.Store.same(guideCar.get("guideCarId"), req.param("guideCarId"))) {
                    order.put("carId", guideCar.get("guideCarId"));
                    order.put("carBrandName", guideCar.get("carBrandName"));
                    order.put("carName", guideCar.get("carName"));
                    order.put("carLinsenceNo", guideCar.get("carLicenceNo"));
                }
            }
            // accepted at a float price: floatId names the offer's price list, priceGuideRaise the raise picked from it
            if (Backend.Store.same(order.get("floatId"), req.param("floatId"))
                    && list(order.get("floatPriceList")).stream().anyMatch(raise -> Backend.Store.same(raise, req.param("priceGuideRaise")))) {
                double price = decimal(order.get("priceGuide")) + decimal(req.param("priceGuideRaise"));
                order.put("priceGuide", price);
                ((Map<String, Object>) ((Map<?, ?>) order.get("priceInfo")).get("priceGuideRmb")).put("price", price);
            }
            track(order, "您已接单，请按时服务");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "");
            answer.put("descArr", new ArrayList<>());
            return answer;
        });

        backend.on("trade/v1.1/g/deliveryorder/refuse", req -> {
            String guideId = guideId(backend, req);
            Map<String, Object> order = offered(guideId, req.param("orderNo"));
            order.remove("offeredTo");
            Map<String, Object> refusal = new LinkedHashMap<>();
            refusal.put("orderNo", order.get("orderNo"));
            refusal.put("guideId", guideId);
            refusal.put("refuseReason", text(req.param("refuseReason")));
            store.insert("refusals", refusal);
            return "";
        });

        backend.on("trade/v1.0/g/order/contract", req -> {
            Map<String, Object> order = step(backend, req, 3);
            order.put("contractStatus", 1);
            order.put("arriveEnable", true);
            return "";
        });
        backend.on("trade/v1.1/g/order/guidearrive", req -> {
            Map<String, Object> order = step(backend, req, 3);
            if (number(text(order.get("contractStatus")), 0) == 0) {
                throw new Backend.ApiError(84101, "请先联系客人");
            }
            order.put("orderStatus", 4);
            track(order, "司导已到达上车地点");
            return "";
        });
        backend.on("trade/v1.1/g/order/receivegust", req -> {
            Map<String, Object> order = step(backend, req, 4);
            for (Object guest : list(order.get("orderGuestList"))) {
                Map<String, Object> orderGuest = (Map<String, Object>) guest;
                if (Backend.Store.same(orderGuest.get("subOrderNo"), req.param("subOrderNo"))) {
                    orderGuest.put("status", 1);
                }
            }
            order.put("orderStatus", 5);
            track(order, "司导已接到客人" + text(req.param("userName")));
            return "";
        });
        backend.on("trade/v1.1/g/order/complete", req -> {
            endService(step(backend, req, 5));
            return "";
        });
        backend.on("trade/v1.0/g/order/confirmcost", req -> {
            Map<String, Object> order = step(backend, req, 6);
            // The extra charges arrive as the AddPrice JSON: the days and their total.
            Map<String, Object> costs = GSON.fromJson(text(req.param("costApplyInfo")), new TypeToken<Map<String, Object>>() {}.getType());
            double total = 0;
            if (costs != null) {
                order.put("additionalCostDetails", costs.get("dayPriceList"));
                total = decimal(costs.get("totalPrice"));
            }
            order.put("applyFee", total);
            order.put("orderStatus", 7);
            order.put("completeTime", now());
            track(order, total > 0 ? "费用已确认，申请附加费用" + total + "元" : "费用已确认");
            return "";
        });

        backend.on("trade/v1.0/g/order/leaveConfirm", req -> {
            mine(backend, req).put("alertConfirmed", true);
            return "";
        });
        backend.on("trade/v1.0/g/order/manageService", req -> {
            mine(backend, req).put("showOrderServicePanel", 0);
            return "";
        });
        backend.on("trade/v1.2/g/order/markread", req -> {
            String guideId = guideId(backend, req);
            String orderNos = text(req.param("orderNos"));
            for (Map<String, Object> order : store.where("orders", "guideId", guideId)) {
                boolean named = orderNos.isEmpty() || ("," + orderNos + ",").contains("," + text(order.get("orderNo")) + ",");
                boolean cancelled = status(order) == 9;
                if (named && ("3".equals(req.param("searchType")) == cancelled)) {
                    order.put("isRead", 1);
                }
            }
            return "";
        });
        backend.on("supplier/v1.0/g/guide/comment/reply", req -> {
            Map<String, Object> order = mine(backend, req);
            String reply = req.required("guideReply", 84201, "请输入回复内容");
            for (Object appraisement : list(order.get("appraisementList"))) {
                ((Map<String, Object>) appraisement).put("guideReply", reply);
            }
            order.put("guideCommentReplay", 1);
            return "";
        });

        // ---- extra charges, proof, appeal, track ----
        backend.on("price/v1.1/g/additionCharge", req -> {
            Map<String, Object> unit = store.first("chargeUnits", "orderNo", req.param("orderNo"));
            return unit != null ? unit : store.first("chargeUnits", "orderNo", "default");
        });

        backend.on("trade/v1.1/g/voucher/getGuideComplain", req -> {
            Map<String, Object> order = mine(backend, req);
            Map<String, Object> complaint = complaint(order, text(req.param("sceneType")));
            if (complaint != null) {
                return complaint;
            }
            Map<String, Object> empty = new LinkedHashMap<>();
            empty.put("exist", false);
            empty.put("remark", "");
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String name : new String[]{"现场照片", "沟通记录"}) {
                Map<String, Object> pic = new LinkedHashMap<>();
                pic.put("name", name);
                pics.add(pic);
            }
            empty.put("serviceVoucherPics", pics);
            empty.put("logs", new ArrayList<>());
            return empty;
        });

        backend.on("trade/v1.0/g/guideVoucher/upload", req -> {
            String guideId = guideId(backend, req);
            Map<String, Object> voucher = GSON.fromJson(req.body, new TypeToken<Map<String, Object>>() {}.getType());
            if (voucher == null) {
                throw new Backend.ApiError(84301, "凭证内容为空");
            }
            Map<String, Object> order = store.first("orders", "orderNo", voucher.get("orderNo"));
            if (order == null || !Backend.Store.same(order.get("guideId"), guideId)) {
                throw new Backend.ApiError(84302, "订单不存在");
            }
            List<Object> uploaded = new ArrayList<>();
            for (Object pic : list(voucher.get("picList"))) {
                if (!text(((Map<?, ?>) pic).get("url")).isEmpty()) {
                    uploaded.add(pic);
                }
            }
            if (uploaded.isEmpty()) {
                throw new Backend.ApiError(84303, "请上传凭证照片");
            }
            String sceneType = text(voucher.get("sceneType"));
            if ("1".equals(sceneType)) {
                for (Object pic : uploaded) {
                    ((Map<String, Object>) pic).put("pic", ((Map<?, ?>) pic).get("url"));
                }
                order.put("serviceVoucherPics", uploaded);
                track(order, "已上传服务证明", uploaded);
                // on a picked-up order the proof is how the guide ends the service
                if (status(order) == 5) {
                    endService(order);
                }
                return "";
            }
            Map<String, Object> complaint = complaint(order, sceneType);
            if (complaint == null) {
                complaint = new LinkedHashMap<>();
                complaint.put("orderNo", order.get("orderNo"));
                complaint.put("sceneType", sceneType);
                complaint.put("logs", new ArrayList<>());
                complaint = store.insert("complaints", complaint);
            }
            complaint.put("exist", true);
            complaint.put("sceneId", voucher.get("sceneId"));
            complaint.put("remark", text(voucher.get("remark")));
            complaint.put("serviceVoucherPics", uploaded);
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("date", now());
            log.put("approver", "司导");
            log.put("opt", "7".equals(sceneType) ? "提交航延补款申请" : "提交申诉");
            log.put("remark", text(voucher.get("remark")));
            ((List<Object>) complaint.get("logs")).add(log);
            return "";
        });

        backend.on("trade/v1.0/g/order/getTrackList", req -> {
            Object tracks = mine(backend, req).get("tracks");
            return tracks != null ? tracks : new ArrayList<>();
        });

        backend.on("trade/v1.0/g/order/getDailyRange", req -> {
            Map<String, Object> range = store.first("dailyRanges", "endCityId", req.param("endCityId"));
            if (range == null) {
                throw new Backend.ApiError(84401, "暂无该城市的行程范围");
            }
            return range;
        });

        backend.on("trade/v1.0/g/order/listGuideSelf", req -> {
            mine(backend, req);
            return store.table("orderQuestions");
        });

        // ---- itinerary ----
        backend.on("trade/v1.0/g/journey/list", req -> {
            String guideId = guideId(backend, req);
            List<Map<String, Object>> journeys = new ArrayList<>();
            for (Map<String, Object> order : sorted(store.where("orders", "guideId", guideId))) {
                int status = status(order);
                if (status >= 3 && status <= 6) {
                    Map<String, Object> journey = served(order);
                    journey.put("journeyType", 1);
                    String day = text(order.get("serviceTime"));
                    journey.put("currentOrderDate", day.length() >= 10 ? day.substring(0, 10) : day);
                    journeys.add(journey);
                }
            }
            int offset = number(req.param("offset"), 0);
            int limit = number(req.param("limit"), 10);
            List<Map<String, Object>> pageItems = journeys.subList(Math.min(offset, journeys.size()), Math.min(offset + limit, journeys.size()));
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> journey : pageItems) {
                String day = text(journey.get("currentOrderDate"));
                Map<String, Object> item = days.get(day);
                if (item == null) {
                    item = new LinkedHashMap<>();
                    item.put("date", day);
                    item.put("journeys", new ArrayList<>());
                    days.put(day, item);
                }
                ((List<Object>) item.get("journeys")).add(journey);
            }
            Map<String, Object> timeline = new LinkedHashMap<>();
            timeline.put("currentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            timeline.put("currentMS", System.currentTimeMillis());
            timeline.put("hasData", offset + limit < journeys.size() ? 1 : 0);
            timeline.put("journeyDate", new ArrayList<>(days.values()));
            return timeline;
        });

        backend.on("trade/v1.0/g/prearticles", req -> {
            Map<String, Object> articles = store.first("preArticles", "guideId", guideId(backend, req));
            List<Object> list = articles == null ? new ArrayList<>() : list(articles.get("articleList"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("hasPreArticles", list.isEmpty() ? 0 : 1);
            answer.put("articleList", list);
            return answer;
        });
    }

    private static String guideId(Backend backend, Backend.Request req) throws Backend.ApiError {
        return text(backend.guide(req).get("guideId"));
    }

    /** Orders offered to the guide and not answered yet, earliest service first. */
    private List<Map<String, Object>> offers(String guideId) {
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> order : sorted(store.where("orders", "offeredTo", guideId))) {
            if (status(order) == 1) {
                offers.add(order);
            }
        }
        return offers;
    }

    private Map<String, Object> offered(String guideId, String orderNo) throws Backend.ApiError {
        Map<String, Object> order = store.first("orders", "orderNo", orderNo);
        if (order == null || !Backend.Store.same(order.get("offeredTo"), guideId) || status(order) != 1) {
            throw new Backend.ApiError(200900, "该订单已被其他司导接走");
        }
        return order;
    }

    private List<Map<String, Object>> uncontacted(String guideId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : sorted(store.where("orders", "guideId", guideId))) {
            if (status(order) == 3 && number(text(order.get("contractStatus")), 0) == 0) {
                list.add(order);
            }
        }
        return list;
    }

    /** The guide's own order named by the orderNo parameter. */
    private Map<String, Object> mine(Backend backend, Backend.Request req) throws Backend.ApiError {
        String guideId = guideId(backend, req);
        Map<String, Object> order = store.first("orders", "orderNo", req.param("orderNo"));
        if (order == null || !Backend.Store.same(order.get("guideId"), guideId)) {
            throw new Backend.ApiError(84302, "订单不存在");
        }
        return order;
    }

    /** The guide's order, refused unless it is in the state the step starts from. */
    private Map<String, Object> step(Backend backend, Backend.Request req, int from) throws Backend.ApiError {
        Map<String, Object> order = mine(backend, req);
        if (status(order) != from) {
            throw new Backend.ApiError(84100, "订单状态已变化，请刷新");
        }
        return order;
    }

    /** Ends the service of a picked-up order. */
    private void endService(Map<String, Object> order) {
        order.put("orderStatus", 6);
        track(order, "服务结束");
    }

    private Map<String, Object> complaint(Map<String, Object> order, String sceneType) {
        for (Map<String, Object> complaint : store.where("complaints", "orderNo", order.get("orderNo"))) {
            if (Backend.Store.same(complaint.get("sceneType"), sceneType)) {
                return complaint;
            }
        }
        return null;
    }

    private Map<String, Object> forceMessage(int type) {
        Map<String, Object> message = store.first("forceMessages", "type", type);
        return message != null ? message : new LinkedHashMap<>();
    }

    /** searchType of the order list: 1 to finish, 2 finished, 3 cancelled, 7 newly got, 8 to settle. */
    private static boolean inSearch(String searchType, int status) {
        switch (searchType) {
            case "1":
                return status >= 3 && status <= 5;
            case "2":
                return status == 7 || status == 8;
            case "3":
                return status == 9;
            case "7":
                return status == 3;
            case "8":
                return status == 6;
            default:
                return true;
        }
    }

    private void track(Map<String, Object> order, String desc) {
        track(order, desc, null);
    }

    private void track(Map<String, Object> order, String desc, List<Object> pics) {
        List<Object> tracks = list(order.get("tracks"));
        Map<String, Object> track = new LinkedHashMap<>();
        track.put("trackDesc", desc);
        track.put("createTime", now());
        track.put("isRead", "0");
        if (pics != null) {
            track.put("picList", pics);
        }
        tracks.add(0, track);
        order.put("tracks", tracks);
        order.put("hasNewTrack", true);
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, int total, int offset, int limit) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalSize", total);
        page.put("resultBean", rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size())).stream()
                .map(OrdersApi::served).collect(Collectors.toList()));
        return page;
    }

    /**
     * The order as it is served: a copy with serviceTimeDown, the seconds from this request to its serviceTime
     * (read in the app's time zone, 0 once passed); an offer names it only within 6 hours, as the accept confirmation reads it.
     */
    private static Map<String, Object> served(Map<String, Object> order) {
        Map<String, Object> served = new LinkedHashMap<>(order);
        try {
            long down = Math.max(0, (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text(order.get("serviceTime"))).getTime() - System.currentTimeMillis()) / 1000);
            if (status(order) != 1 || down < 6 * 3600) {
                served.put("serviceTimeDown", down);
            }
        } catch (ParseException e) {
            // no serviceTime, no count-down
        }
        return served;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        copy.sort(Comparator.comparing(row -> text(row.get("serviceTime"))));
        return copy;
    }

    private static int status(Map<String, Object> order) {
        return number(text(order.get("orderStatus")), 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String text(Object value) {
        return value == null ? "" : Backend.Store.text(value);
    }

    private static int number(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double decimal(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(Backend.Store.text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
