// Stand-in for the app's server (which can't be had): the endpoints the start and the login call.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The start's endpoints: device session (getAccessKey / updateDeviceInfo), SDK switches, app
 * version check, the guide's register info, and login by area code, phone and password.
 * Tables: "guides" (guideId, areaCode, mobile, password, token, guideName, signStatus, ...),
 * "devices", "sdkConfigs", "appVersions" (seed: core.json).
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
