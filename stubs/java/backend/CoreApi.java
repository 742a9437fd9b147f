// Stand-in for the app's server (which can't be had): the endpoints the start and the login call.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The start's endpoints: device session (getAccessKey / updateDeviceInfo), SDK switches, app
 * version check, the guide's register info, and login by area code, phone and password.
 * Also what every screen sends once a guide is logged in: the push binding of the device
 * (push/device/login, logout), the app's front/back status (live/change) and the popup plans
 * (popupplan/list, getRecord, read).
 * Tables: "guides" (guideId, areaCode, mobile, password, token, guideName, signStatus, ...),
 * "devices", "sdkConfigs", "appVersions", "pushBindings", "popupPlans" (recordId, guideId,
 * planType 1 top message / 2 full screen, popupPage (0 for a plan shown by itself), status,
 * popupTitle, popupContent, ..., read) (seed: core.json).
 */
public class CoreApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("core.json");
        Backend.Store store = backend.store();

        backend.on("passport/v1.0/getAccessKey", req -> {
            String session = "ak-" + UUID.randomUUID();
            Map<String, Object> device = new LinkedHashMap<>(req.params);
            device.put("session", session);
            store.insert("devices", device);
            return session;
        });

        backend.on("passport/v1.0/updateDeviceInfo", req -> {
            Map<String, Object> device = store.first("devices", "session", req.header("ak"));
            if (device == null) {
                throw new Backend.ApiError(10001, "设备未注册");
            }
            device.putAll(req.params);
            return "";
        });

        backend.on("basicdata/v1.0/g/sdk/switch", req -> store.table("sdkConfigs"));

        backend.on("passport/v1.0/checkAppVersion", req -> {
            String current = req.required("appVersion", 10002, "缺少版本号");
            Map<String, Object> latest = null;
            for (Map<String, Object> version : store.table("appVersions")) {
                if (latest == null || compare(text(version, "appVersion"), text(latest, "appVersion")) > 0) {
                    latest = version;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean newer = latest != null && compare(text(latest, "appVersion"), current) > 0;
            answer.put("hasAppUpdate", newer);
            answer.put("appVersion", newer ? text(latest, "appVersion") : current);
            answer.put("appDownloadLink", newer ? text(latest, "appDownloadLink") : "");
            answer.put("releaseNote", newer ? text(latest, "releaseNote") : "");
            answer.put("forceUpdate", newer && Boolean.parseBoolean(text(latest, "forceUpdate")) ? "true" : "false");
            answer.put("resUpdates", new Object[0]);
            return answer;
        });

        backend.on("supplier/v1.6/g/guides/register/initInfo", req -> withoutPassword(backend.guide(req)));

        backend.on("communication/v1.0/g/push/device/login", req -> {
            String userId = req.required("userId", 10002, "缺少用户");
            store.table("pushBindings").removeIf(row -> Backend.Store.same(row.get("deviceToken"), req.param("deviceToken")));
            Map<String, Object> binding = new LinkedHashMap<>();
            binding.put("deviceToken", req.param("deviceToken"));
            binding.put("userId", userId);
            store.insert("pushBindings", binding);
            return "";
        });

        backend.on("communication/v1.0/g/push/device/logout", req -> {
            store.table("pushBindings").removeIf(row -> Backend.Store.same(row.get("userId"), req.param("userId")));
            return "";
        });

        backend.on("supplier/v1.0/g/live/change", req -> {
            backend.guide(req).put("liveStatus", req.required("liveStatus", 10002, "缺少状态"));
            return "";
        });

        backend.on("communication/v1.0/g/popupplan/list", req -> {
            Map<String, Object> guide = backend.guide(req);
            long after = Long.parseLong(req.param("recordId") == null ? "0" : req.param("recordId"));
            List<Map<String, Object>> auto = new ArrayList<>(), extend = new ArrayList<>();
            for (Map<String, Object> plan : store.where("popupPlans", "guideId", guide.get("guideId"))) {
                if (Long.parseLong(Backend.Store.text(plan.get("recordId"))) > after && !Boolean.TRUE.equals(plan.get("read"))) {
                    (Backend.Store.same(plan.get("popupPage"), 0) ? auto : extend).add(plan);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("autoPlans", auto);
            answer.put("extendPlans", extend);
            return answer;
        });

        backend.on("communication/v1.0/g/popupplan/getRecord", req -> {
            Map<String, Object> plan = store.first("popupPlans", "recordId", req.required("recordId", 10002, "缺少记录"));
            if (plan == null || !Backend.Store.same(plan.get("guideId"), backend.guide(req).get("guideId"))) {
                throw new Backend.ApiError(10004, "记录不存在");
            }
            return plan;
        });

        backend.on("communication/v1.0/g/popupplan/read", req -> {
            Object guideId = backend.guide(req).get("guideId");
            for (String id : req.required("recordIds", 10002, "缺少记录").split(",")) {
                Map<String, Object> plan = store.first("popupPlans", "recordId", id.trim());
                if (plan != null && Backend.Store.same(plan.get("guideId"), guideId)) {
                    plan.put("read", true);
                }
            }
            return "";
        });

        backend.on("supplier/v1.2/g/guides/accounts/login", req -> {
            String areaCode = req.required("areaCode", 84001, "请选择区号");
            String mobile = req.required("mobile", 84002, "请输入手机号");
            String password = req.required("password", 84003, "请输入密码");
            Map<String, Object> guide = null;
            for (Map<String, Object> row : store.where("guides", "mobile", mobile)) {
                if (Backend.Store.same(row.get("areaCode"), areaCode)) {
                    guide = row;
                }
            }
            if (guide == null) {
                throw new Backend.ApiError(84004, "该手机号未注册");
            }
            if (!Backend.Store.same(guide.get("password"), password)) {
                throw new Backend.ApiError(84005, "手机号或密码错误");
            }
            guide.put("token", "ut-" + UUID.randomUUID());
            return withoutPassword(guide);
        });
    }

    static Map<String, Object> withoutPassword(Map<String, Object> guide) {
        Map<String, Object> copy = new LinkedHashMap<>(guide);
        copy.remove("password");
        return copy;
    }

    private static String text(Map<String, Object> row, String field) {
        Object value = row.get(field);
        return value == null ? "" : Backend.Store.text(value);
    }

    /** Compares dotted versions by number: 5.10.0 is after 5.6.0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
