// Stand-in for the app's server (which can't be had): the older screens' endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The older registration and profile screens' endpoints: registration steps 2-5 (personal details,
 * documents, car, car documents), kept on the guide's row in "guides" (a guide without an account is
 * made one in step 2); each step handed in moves the guide's signStatus to the next step's (-1, -3,
 * -4, then 1 = in audit); the audit's answer; the profile (MyProfile) and its avatar, identity and
 * driving licence changes; the older chat's unread count per customer; and the car age rules.
 * Tables (seed: older.json): "carYears", "registerAudits" (the points to mend, by guideId), "imUnread".
 */
public class OlderApi implements Backend.Part {

    private static final String REGISTER = "supplier/v1.0/g/guides/register/";
    private static final String[] DETAILS = {"avatar", "guideName", "gender", "birthday", "countryId", "cityId",
            "weixin", "hometownId", "jobName", "hasPaper", "education"};
    private int nextGuideId = 7001;

    @Override
    public void register(Backend backend) {
        backend.seed("older.json");
        Backend.Store store = backend.store();

        backend.on("basicdata/v1.0/g/car/years", req -> store.first("carYears", "id", "rules").get("lines"));

        backend.on(REGISTER + "step2/init", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : DETAILS) {
                info.put(key.equals("birthday") ? "birthdayStr" : key, guide.get(key));
            }
            for (String key : new String[]{"countryName", "cityName", "hometownName"}) {
                info.put(key, guide.get(key));
            }
            return info;
        });
        backend.on(REGISTER + "step2", req -> {
            Map<String, Object> guide = backend.guide(req);
            putDetails(guide, req);
            guide.put("signStatus", "-1");
            return "";
        });
        String[][] steps = {{"step3", "-3"}, {"step4", "-4"}, {"step5", "1"}};
        for (String[] step : steps) {
            backend.on(REGISTER + step[0] + "/init", req -> CoreApi.withoutPassword(backend.guide(req)));
            backend.on(REGISTER + step[0], req -> {
                Map<String, Object> guide = backend.guide(req);
                for (Map.Entry<String, String> param : req.params.entrySet()) {
                    if (!param.getKey().equals("guideId") && !param.getKey().equals("requestType")) {
                        guide.put(param.getKey(), param.getValue());
                    }
                }
                guide.put("signStatus", step[1]);
                return "";
            });
        }
        backend.on("supplier/v1.0/g/guides/profile/info", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> info = CoreApi.withoutPassword(guide);
            info.put("avatar", guide.get("avatar") == null ? "" : guide.get("avatar"));
            info.put("placeName", guide.get("countryName"));
            info.put("placeCityName", guide.get("cityName"));
            boolean identity = guide.get("identityNo") != null, licence = guide.get("drivingLicenseNo") != null;
            info.put("identityValid", identity ? "1" : "0");
            info.put("identityValidName", identity ? "已提交" : "未提交");
            info.put("drivingLicenseValid", licence ? "1" : "0");
            info.put("drivingLicenseValidName", licence ? "已提交" : "未提交");
            return info;
        });
        for (String part : new String[]{"avatar", "identity", "drivingLicense"}) {
            backend.on("supplier/v1.0/g/guides/profile/" + part, req -> {
                Map<String, Object> guide = backend.guide(req);
                for (Map.Entry<String, String> param : req.params.entrySet()) {
                    if (!param.getKey().equals("guideId")) {
                        guide.put(param.getKey(), param.getValue());
                    }
                }
                return "";
            });
        }
        backend.on("supplier/v1.0/g/guides/im/unread/clear", req -> {
            Map<String, Object> guide = backend.guide(req);
            for (Map<String, Object> row : store.where("imUnread", "guideId", guide.get("guideId"))) {
                if (Backend.Store.same(row.get("userId"), req.param("userId"))) {
                    row.put("unread", 0);
                }
            }
            return "";
        });
        backend.on(REGISTER + "check", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("signStatus", guide.get("signStatus"));
            check.put("reasonTitle", "您的资料需要修改");
            check.put("registerResults", store.where("registerAudits", "guideId", guide.get("guideId")));
            return check;
        });
        backend.on(REGISTER + "mobile", req -> {
            String areaCode = req.required("areaCode", 84001, "请选择区号");
            String mobile = req.required("mobile", 84002, "请输入手机号");
            String password = req.required("password", 84003, "请输入密码");
            if (!store.where("guides", "mobile", mobile).isEmpty()) {
                throw new Backend.ApiError(84006, "该手机号已注册");
            }
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("guideId", String.valueOf(nextGuideId++));
            guide.put("areaCode", areaCode);
            guide.put("mobile", mobile);
            guide.put("password", password);
            guide.put("signStatus", "-2");
            guide.put("token", "ut-" + UUID.randomUUID());
            putDetails(guide, req);
            store.insert("guides", guide);
            return CoreApi.withoutPassword(guide);
        });
    }

    private static void putDetails(Map<String, Object> guide, Backend.Request req) throws Backend.ApiError {
        req.required("guideName", 84007, "请输入姓名");
        for (String key : DETAILS) {
            if (req.param(key) != null) {
                guide.put(key, req.param(key));
            }
        }
    }
}
