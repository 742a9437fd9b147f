// Stand-in for the app's server (which can't be had): the web part's endpoints (college, exam booking, goods card).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The web part's endpoints: the college's front page (the guide's progress, growth steps and exam appointment, and
 * the groups of views), one view of the college with its sub-views and the guide's rating of its article, rating an
 * article, the days open for an exam booking and booking a half-day seat (a seat fewer, and the guide's appointment
 * shows the booked time), and the custom goods card.
 * Tables (seed: web.json): "collegeGroups" (groupName, groupViewType, viewIds), "collegeViews" (viewId, viewType,
 * title, icon, contentUrl, article, subViewIds), "collegeGuides" (guideId, progress, timeLines, appointment),
 * "articleEvaluates" (guideId, articleId, evaluateType), "examDates" (bookingType, dayOffset: days from today,
 * amNum, pmNum, amBookingDateNo, pmBookingDateNo), "examBookings", "quoteGoods" (quoteId, ...).
 */
public class WebApi implements Backend.Part {

    private static final String SUPPLIER = "supplier/";

    @Override
    public void register(Backend backend) {
        backend.seed("web.json");
        Backend.Store store = backend.store();

        backend.on(SUPPLIER + "v1.0/g/guide/college", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> college = new LinkedHashMap<>();
            Map<String, Object> own = store.first("collegeGuides", "guideId", guide.get("guideId"));
            if (own != null) {
                college.put("progress", own.get("progress"));
                college.put("timeLines", own.get("timeLines"));
                college.put("appointment", own.get("appointment"));
            } else {
                college.put("timeLines", new ArrayList<>());
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> row : store.table("collegeGroups")) {
                Map<String, Object> group = new LinkedHashMap<>(row);
                group.remove("viewIds");
                group.put("subViews", views(store, row.get("viewIds")));
                groups.add(group);
            }
            college.put("groups", groups);
            return college;
        });
        backend.on(SUPPLIER + "v1.0/g/college/view", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> row = store.first("collegeViews", "viewId", req.required("viewId", 40001, "缺少页面"));
            if (row == null) {
                throw new Backend.ApiError(40002, "页面不存在");
            }
            Map<String, Object> view = view(row);
            view.put("subViews", views(store, row.get("subViewIds")));
            Object article = row.get("article");
            if (article instanceof Map) {
                Map<String, Object> evaluate = evaluate(store, guide, ((Map<?, ?>) article).get("articleId"));
                if (evaluate != null) {
                    Map<String, Object> own = new LinkedHashMap<>();
                    own.put("evaluateType", evaluate.get("evaluateType"));
                    view.put("evaluate", own);
                }
            }
            return view;
        });
        backend.on(SUPPLIER + "v1.0/g/article/evaluate", req -> {
            Map<String, Object> guide = backend.guide(req);
            String articleId = req.required("articleId", 40003, "缺少文章");
            int evaluateType = Integer.parseInt(req.required("evaluate", 40004, "缺少评价"));
            if (evaluateType < -1 || evaluateType > 1) {
                throw new Backend.ApiError(40004, "评价无效");
            }
            Map<String, Object> evaluate = evaluate(store, guide, articleId);
            if (evaluate == null) {
                evaluate = new LinkedHashMap<>();
                evaluate.put("guideId", guide.get("guideId"));
                evaluate.put("articleId", articleId);
                evaluate = store.insert("articleEvaluates", evaluate);
            }
            evaluate.put("evaluateType", evaluateType);
            return "";
        });
        backend.on(SUPPLIER + "v2.0/g/guide/gQueryAbleBookingExam", req -> {
            backend.guide(req);
            String type = req.required("bookingType", 40005, "缺少预约类型");
            String month = req.param("queryDate");
            List<Map<String, Object>> dates = new ArrayList<>();
            String first = null;
            String last = null;
            for (Map<String, Object> row : store.where("examDates", "bookingType", type)) {
                String day = day(row);
                first = first == null || day.compareTo(first) < 0 ? day : first;
                last = last == null || day.compareTo(last) > 0 ? day : last;
                if (month == null || month.isEmpty() || day.startsWith(month)) {
                    Map<String, Object> date = new LinkedHashMap<>(row);
                    date.remove("dayOffset");
                    date.remove("bookingType");
                    date.put("bookingDateStr", day);
                    dates.add(date);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("reserveDates", dates);
            info.put("startDateLimit", first);
            info.put("endDateLimit", last);
            if (dates.isEmpty()) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("msg1", "暂无可预约的日期");
                msg.put("msg2", "请稍后再来预约");
                info.put("msg", msg);
            }
            return info;
        });
        backend.on(SUPPLIER + "v1.4/g/guide/gBookExam", req -> {
            Map<String, Object> guide = backend.guide(req);
            String type = req.required("bookingType", 40005, "缺少预约类型");
            String dateNo = req.required("bookingDateNo", 40006, "请选择预约时段");
            for (Map<String, Object> row : store.where("examDates", "bookingType", type)) {
                boolean am = Backend.Store.same(row.get("amBookingDateNo"), dateNo);
                if (!am && !Backend.Store.same(row.get("pmBookingDateNo"), dateNo)) {
                    continue;
                }
                String seats = am ? "amNum" : "pmNum";
                int left = (int) Double.parseDouble(Backend.Store.text(row.get(seats)));
                if (left <= 0) {
                    throw new Backend.ApiError(40007, "该时段已约满");
                }
                row.put(seats, left - 1);
                String day = day(row);
                String noon = am ? "上午" : "下午";
                Map<String, Object> booking = new LinkedHashMap<>();
                booking.put("guideId", guide.get("guideId"));
                booking.put("bookingType", type);
                booking.put("bookingDateNo", dateNo);
                booking.put("date", day);
                booking.put("noon", noon);
                store.insert("examBookings", booking);
                Map<String, Object> own = store.first("collegeGuides", "guideId", guide.get("guideId"));
                if (own != null && own.get("appointment") instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> appointment = (Map<String, Object>) own.get("appointment");
                    appointment.put("appointmentStatus", 2);
                    appointment.put("showButton", 0);
                    appointment.put("date", day);
                    appointment.put("noon", noon);
                }
                return "";
            }
            throw new Backend.ApiError(40008, "预约时段不存在");
        });
        backend.on("trade/v1.0/g/goods/detail", req -> {
            backend.guide(req);
            Map<String, Object> goods = store.first("quoteGoods", "quoteId", req.required("quoteId", 40009, "缺少商品"));
            if (goods == null) {
                throw new Backend.ApiError(40010, "商品不存在");
            }
            return goods;
        });
    }

    private static Map<String, Object> view(Map<String, Object> row) {
        Map<String, Object> view = new LinkedHashMap<>(row);
        view.remove("subViewIds");
        return view;
    }

    private static List<Map<String, Object>> views(Backend.Store store, Object ids) {
        List<Map<String, Object>> views = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> row = store.first("collegeViews", "viewId", id);
                if (row != null) {
                    views.add(view(row));
                }
            }
        }
        return views;
    }

    private static Map<String, Object> evaluate(Backend.Store store, Map<String, Object> guide, Object articleId) {
        for (Map<String, Object> row : store.where("articleEvaluates", "guideId", guide.get("guideId"))) {
            if (Backend.Store.same(row.get("articleId"), articleId)) {
                return row;
            }
        }
        return null;
    }

    /** The row's day as yyyy-MM-dd: its dayOffset counted from today. */
    private static String day(Map<String, Object> row) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, (int) Double.parseDouble(Backend.Store.text(row.get("dayOffset"))));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
