// Stand-in for the app's server (which can't be had): the calendar part's endpoints.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The calendar's endpoints: the guide's stock by day (serviceable, busy with orders or events, or
 * set not serviceable), one day's list of orders and events, setting days not serviceable or
 * serviceable again, the guide's events (add, update, delete, detail), the orders the guide enters
 * himself (add, update, remove, detail), and flights by number and by departure and arrival city.
 * Tables (seed: calendar.json): "restDays" (guideId, day), "events" (guideId, eventNo, ...),
 * "ownOrders" (guideId, orderNo, ...), "flights" (a timetable: flightNo, the departure and arrival
 * city, airport and local time, and arrDayOffset, the days the flight lands after it leaves).
 * A day's platform orders are the rows of the orders part's "orders" table that are the guide's.
 * Times are "yyyy-MM-dd HH:mm:ss", days "yyyy-MM-dd".
 */
public class CalendarApi implements Backend.Part {

    private static final String TRADE = "trade/v1.0/g/";
    /** Numbers among an own order's fields (the app sends every field as text). */
    private static final String[] ORDER_NUMBERS = {"orderType", "totalDays", "serviceCityId", "flightAirportCityId", "flightDestCityId"};
    private static final String[] ORDER_TYPE_NAMES = {"", "接机", "送机", "按天包车", "单次接送"};

    private int nextEventNo = 7001;
    private int nextOrderNo = 8001;

    @Override
    public void register(Backend backend) {
        backend.seed("calendar.json");
        Backend.Store store = backend.store();

        // ---- stock and days
        backend.on("goods/v2.0/g/queryGuideStock", req -> {
            String guideId = id(backend.guide(req));
            Calendar day = calendar(date(req.required("startServiceDate", 30001, "请选择开始日期")));
            Date end = date(req.required("endServiceDate", 30001, "请选择结束日期"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (int n = 0; !day.getTime().after(end) && n < 400; n++) {
                days.add(stock(store, guideId, format(day.getTime())));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return days;
        });
        backend.on(TRADE + "order/day/list", req -> {
            String guideId = id(backend.guide(req));
            String day = format(date(req.required("serviceDate", 30001, "请选择日期")));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> order : store.where("orders", "guideId", guideId)) {
                if (day.equals(dayOf(order.get("serviceTime")))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String field : new String[]{"orderNo", "orderType", "serviceTime", "serviceEndTime", "startAddress",
                            "serviceCityName", "userName", "halfDaily", "isClaIndustry"}) {
                        if (order.get(field) != null) {
                            item.put(field, order.get(field));
                        }
                    }
                    item.put("hbcOrder", 1);
                    items.add(item);
                }
            }
            for (Map<String, Object> order : store.where("ownOrders", "guideId", guideId)) {
                if (covers(order.get("serviceTime"), order.get("serviceEndTime"), day)) {
                    Map<String, Object> item = new LinkedHashMap<>(order);
                    item.put("hbcOrder", 2);
                    items.add(item);
                }
            }
            for (Map<String, Object> event : store.where("events", "guideId", guideId)) {
                if (covers(event.get("eventStartTime"), event.get("eventEndTime"), day)) {
                    Map<String, Object> item = new LinkedHashMap<>(event);
                    item.put("hbcOrder", 3);
                    items.add(item);
                }
            }
            items.sort(Comparator.comparing(item -> text(item.get(item.containsKey("eventStartTime") ? "eventStartTime" : "serviceTime"))));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("guideId", guideId);
            list.put("serviceDate", day);
            list.put("sortedOrders", items);
            return list;
        });
        backend.on(TRADE + "calendar/modify", req -> {
            String guideId = id(backend.guide(req));
            String status = req.required("status", 30002, "请选择服务状态");
            if (!"1".equals(status) && !"2".equals(status)) {
                throw new Backend.ApiError(30002, "服务状态不正确");
            }
            String today = format(new Date());
            List<String> days = new ArrayList<>();
            for (String day : req.required("day", 30001, "请选择日期").split(",")) {
                String d = format(date(day.trim()));
                if (d.compareTo(today) < 0) {
                    throw new Backend.ApiError(30003, "不能修改已过去的日期");
                }
                days.add(d);
            }
            for (String day : days) {
                store.table("restDays").removeIf(row -> Backend.Store.same(row.get("guideId"), guideId) && day.equals(row.get("day")));
                if ("1".equals(status)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("guideId", guideId);
                    row.put("day", day);
                    store.insert("restDays", row);
                }
            }
            return "";
        });

        // ---- events
        backend.on(TRADE + "event/guide/add", req -> {
            String guideId = id(backend.guide(req));
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("guideId", guideId);
            event.put("eventNo", "E" + nextEventNo++);
            fillEvent(event, req);
            store.insert("events", event);
            return event.get("eventNo");
        });
        backend.on(TRADE + "event/guide/update", req -> {
            Map<String, Object> event = event(store, backend.guide(req), req);
            fillEvent(event, req);
            return "";
        });
        backend.on(TRADE + "event/guide/delete", req -> {
            Map<String, Object> event = event(store, backend.guide(req), req);
            store.table("events").remove(event);
            return "";
        });
        backend.on(TRADE + "event/guide/select", req -> event(store, backend.guide(req), req));

        // ---- own orders
        backend.on(TRADE + "order/own/add", req -> {
            String guideId = id(backend.guide(req));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("guideId", guideId);
            order.put("orderNo", "Z" + nextOrderNo++);
            fillOrder(order, req);
            store.insert("ownOrders", order);
            return order.get("orderNo");
        });
        backend.on(TRADE + "order/own/update", req -> {
            Map<String, Object> order = ownOrder(store, backend.guide(req), req);
            Map<String, Object> changed = new LinkedHashMap<>(order);
            fillOrder(changed, req);
            order.putAll(changed);
            return "";
        });
        backend.on(TRADE + "order/own/remove", req -> {
            Map<String, Object> order = ownOrder(store, backend.guide(req), req);
            store.table("ownOrders").remove(order);
            return "";
        });
        backend.on(TRADE + "order/own/detail", req -> ownOrder(store, backend.guide(req), req));

        // ---- flights
        backend.on("flight/v1.1/g/flights", req -> {
            backend.guide(req);
            String flightNo = req.required("flightNo", 30004, "请输入航班号").trim();
            Date day = date(req.required("date", 30001, "请选择日期"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> flight : store.table("flights")) {
                if (text(flight.get("flightNo")).equalsIgnoreCase(flightNo)) {
                    found.add(flightOn(flight, day));
                }
            }
            return flightInfos(found);
        });
        backend.on("flight/v1.1/g/city/flights", req -> {
            backend.guide(req);
            String from = req.required("depCityId", 30005, "请选择出发城市");
            String to = req.required("arrCityId", 30005, "请选择降落城市");
            Date day = date(req.required("flightDate", 30001, "请选择日期"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> flight : store.table("flights")) {
                if (Backend.Store.same(flight.get("depCityId"), from) && Backend.Store.same(flight.get("arrCityId"), to)) {
                    found.add(flightOn(flight, day));
                }
            }
            return flightInfos(found);
        });
    }

    /** One day's stock: 302 not serviceable, 201 with platform orders, 102 with own orders, 401 with events only, 101 free. */
    private static Map<String, Object> stock(Backend.Store store, String guideId, String day) {
        int hbc = 0, other = 0, events = 0;
        for (Map<String, Object> order : store.where("orders", "guideId", guideId)) {
            if (day.equals(dayOf(order.get("serviceTime")))) {
                hbc++;
            }
        }
        for (Map<String, Object> order : store.where("ownOrders", "guideId", guideId)) {
            if (covers(order.get("serviceTime"), order.get("serviceEndTime"), day)) {
                other++;
            }
        }
        for (Map<String, Object> event : store.where("events", "guideId", guideId)) {
            if (covers(event.get("eventStartTime"), event.get("eventEndTime"), day)) {
                events++;
            }
        }
        boolean rest = false;
        for (Map<String, Object> row : store.where("restDays", "guideId", guideId)) {
            rest |= day.equals(row.get("day"));
        }
        Map<String, Object> stock = new LinkedHashMap<>();
        stock.put("serviceDate", day);
        stock.put("stockStatus", rest ? 302 : hbc > 0 ? 201 : other > 0 ? 102 : events > 0 ? 401 : 101);
        stock.put("hbcOrderCount", hbc);
        stock.put("otherOrderCount", other);
        stock.put("eventGuideCount", events);
        return stock;
    }

    private static void fillEvent(Map<String, Object> event, Backend.Request req) throws Backend.ApiError {
        String title = req.required("title", 30006, "请填写事件标题");
        boolean allDay = "1".equals(req.param("eventSwitch"));
        String start = req.required("startTime", 30001, "请选择开始时间");
        String end = req.param("endTime") == null || req.param("endTime").isEmpty() ? start : req.param("endTime");
        if (allDay) {
            start = format(date(start)) + " 00:00:00";
            end = format(date(end)) + " 23:59:59";
        } else {
            start = dateTime(start);
            end = dateTime(end);
            if (end.compareTo(start) < 0) {
                throw new Backend.ApiError(30007, "开始时间必须早于结束时间");
            }
        }
        event.put("eventTitle", title);
        event.put("eventContent", text(req.param("content")));
        event.put("location", text(req.param("location")));
        event.put("eventAllDay", allDay ? 1 : 0);
        event.put("eventStartTime", start);
        event.put("eventEndTime", end);
    }

    /** Takes the order's fields from the request ("null" and "" are fields not given) and checks the order. */
    private static void fillOrder(Map<String, Object> order, Backend.Request req) throws Backend.ApiError {
        for (Map.Entry<String, String> param : req.params.entrySet()) {
            String value = param.getValue();
            if (!"guideId".equals(param.getKey()) && !"orderNo".equals(param.getKey()) && value != null && !"null".equals(value)) {
                order.put(param.getKey(), value);
            }
        }
        for (String field : ORDER_NUMBERS) {
            Object value = order.get(field);
            if (value instanceof String) {
                try {
                    order.put(field, ((String) value).isEmpty() ? 0L : Long.parseLong((String) value));
                } catch (NumberFormatException e) {
                    throw new Backend.ApiError(30008, "参数不正确：" + field);
                }
            }
        }
        long type = order.get("orderType") instanceof Long ? (Long) order.get("orderType") : 0;
        if (type < 1 || type > 4) {
            throw new Backend.ApiError(30008, "请选择订单类型");
        }
        order.put("orderTypeName", ORDER_TYPE_NAMES[(int) type]);
        String start = order.get("serviceTime") == null ? "" : text(order.get("serviceTime"));
        if (start.isEmpty()) {
            throw new Backend.ApiError(30001, "请选择服务时间");
        }
        order.put("serviceTime", dateTime(start));
        if (order.get("serviceEndTime") != null && !text(order.get("serviceEndTime")).isEmpty()) {
            String end = dateTime(text(order.get("serviceEndTime")));
            if (end.compareTo(text(order.get("serviceTime"))) < 0) {
                throw new Backend.ApiError(30007, "结束时间不能早于开始时间");
            }
            order.put("serviceEndTime", end);
        }
        if (type == 3 && !(order.get("serviceCityId") instanceof Long && (Long) order.get("serviceCityId") > 0)) {
            throw new Backend.ApiError(30005, "请选择服务城市");
        }
        if (type == 1 && text(order.get("flightNo")).isEmpty()) {
            throw new Backend.ApiError(30004, "请选择接机航班");
        }
        if (type == 2 && text(order.get("flightAirportCode")).isEmpty()) {
            throw new Backend.ApiError(30005, "请选择送达机场");
        }
    }

    private static Map<String, Object> event(Backend.Store store, Map<String, Object> guide, Backend.Request req) throws Backend.ApiError {
        Map<String, Object> event = store.first("events", "eventNo", req.required("eventNo", 30009, "事件不存在"));
        if (event == null || !Backend.Store.same(event.get("guideId"), id(guide))) {
            throw new Backend.ApiError(30009, "事件不存在");
        }
        return event;
    }

    private static Map<String, Object> ownOrder(Backend.Store store, Map<String, Object> guide, Backend.Request req) throws Backend.ApiError {
        Map<String, Object> order = store.first("ownOrders", "orderNo", req.required("orderNo", 30010, "订单不存在"));
        if (order == null || !Backend.Store.same(order.get("guideId"), id(guide))) {
            throw new Backend.ApiError(30010, "订单不存在");
        }
        return order;
    }

    /** The timetable's flight on a day: departure that day, arrival arrDayOffset days later. */
    private static Map<String, Object> flightOn(Map<String, Object> timetable, Date day) {
        Map<String, Object> flight = new LinkedHashMap<>(timetable);
        Calendar arrival = calendar(day);
        Object offset = flight.remove("arrDayOffset");
        arrival.add(Calendar.DAY_OF_MONTH, offset == null ? 0 : Integer.parseInt(text(offset)));
        flight.put("depDate", format(day));
        flight.put("arrDate", format(arrival.getTime()));
        return flight;
    }

    private static Map<String, Object> flightInfos(List<Map<String, Object>> flights) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("flightInfos", flights);
        return answer;
    }

    /** The day lies within the span from the start's day to the end's (the start's day when there is no end). */
    private static boolean covers(Object start, Object end, String day) {
        String first = dayOf(start);
        String last = end == null || dayOf(end).isEmpty() ? first : dayOf(end);
        return !first.isEmpty() && first.compareTo(day) <= 0 && day.compareTo(last) <= 0;
    }

    private static String dayOf(Object time) {
        String text = text(time);
        return text.length() >= 10 ? text.substring(0, 10) : "";
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time sent with or without its seconds. */
    private static String dateTime(String time) throws Backend.ApiError {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
                format.setLenient(false);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(format.parse(time.trim()));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new Backend.ApiError(30001, "时间格式不正确：" + time);
    }

    private static Date date(String day) throws Backend.ApiError {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setLenient(false);
            return format.parse(day.trim());
        } catch (ParseException e) {
            throw new Backend.ApiError(30001, "日期格式不正确：" + day);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static String id(Map<String, Object> guide) {
        return text(guide.get("guideId"));
    }

    private static String text(Object value) {
        return value == null ? "" : Backend.Store.text(value);
    }
}
