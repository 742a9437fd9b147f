// Stand-in for the app's server (which can't be had): the account part's endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The account's endpoints: resetting a forgotten password with a code sent by SMS (the codes sent
 * stay in the table "smsCodes", the stand-in's outbox), a new guide's application (role and
 * personal info, service region, car; the guide's signStatus goes -2, -1, -3, -4, then 1 when it is
 * handed in), the data the forms choose from (service cities, provinces, languages, car brands and
 * models), the guide's cars and their documents and photos, the homepage and its edits, identity
 * and grade, password change, push switches and logout.
 * Tables (seed: account.json): "guides" (with core's), "smsCodes", "registerPersons",
 * "serviceRegions", "serviceCountries", "serviceCities", "provinces", "provinceCities", "languages",
 * "carBrands", "cars", "guideCars", "profiles", "comments", "pushSettings", "identities", "levels",
 * "guideLevels", "homepageAudits".
 */
public class AccountApi implements Backend.Part {

    private static final String SUPPLIER = "supplier/";
    private final Random random = new Random();
    private int nextCarId = 6001;

    @Override
    public void register(Backend backend) {
        backend.seed("account.json");
        Backend.Store store = backend.store();

        // ---- password: reset with an SMS code, change, logout
        backend.on(SUPPLIER + "v1.0/g/guides/sendResetPwdCaptcha", req -> {
            Map<String, Object> guide = guideByPhone(store, req);
            sendCode(store, "resetPassword", guide);
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/accounts/resetPassword", req -> {
            Map<String, Object> guide = guideByPhone(store, req);
            String password = req.required("password", 84003, "请输入密码");
            checkPassword(password);
            checkCode(store, "resetPassword", guide, req.required("validCode", 84012, "请输入验证码"));
            guide.put("password", password);
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/accounts/updatePassword", req -> {
            Map<String, Object> guide = backend.guide(req);
            if (!Backend.Store.same(guide.get("password"), req.param("oldPassword"))) {
                throw new Backend.ApiError(84011, "当前密码错误");
            }
            String password = req.required("password", 84003, "请输入新密码");
            checkPassword(password);
            guide.put("password", password);
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/accounts/logout", req -> {
            backend.guide(req).put("token", "");
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/sendUpdateMobileCaptcha", req -> {
            Map<String, Object> guide = backend.guide(req);
            String areaCode = req.required("areaCode", 84001, "请选择区号");
            String mobile = req.required("mobile", 84002, "请输入手机号");
            for (Map<String, Object> other : store.where("guides", "mobile", mobile)) {
                if (Backend.Store.same(other.get("areaCode"), areaCode)) {
                    throw new Backend.ApiError(84013, "该手机号已注册");
                }
            }
            Map<String, Object> code = sendCode(store, "updateMobile", guide);
            code.put("areaCode", areaCode);
            code.put("mobile", mobile);
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/gUpdateContact", req -> {
            Map<String, Object> guide = backend.guide(req);
            if (!Backend.Store.same(guide.get("password"), req.param("password"))) {
                throw new Backend.ApiError(84011, "登录密码错误");
            }
            Map<String, Object> code = checkCode(store, "updateMobile", guide, req.required("validCode", 84012, "请输入验证码"));
            if (!Backend.Store.same(code.get("mobile"), req.param("mobile")) || !Backend.Store.same(code.get("areaCode"), req.param("areaCode"))) {
                throw new Backend.ApiError(84012, "验证码错误");
            }
            guide.put("areaCode", req.param("areaCode"));
            guide.put("mobile", req.param("mobile"));
            guide.put("token", "");
            return "";
        });

        // ---- push switches
        backend.on("trade/v1.0/g/weChat/getSwitchCondition", req -> pushSetting(store, backend.guide(req)));
        backend.on("trade/v1.0/g/weChat/pushOrderSwitch", req -> {
            Map<String, Object> setting = pushSetting(store, backend.guide(req));
            if (req.param("bindingStatus") != null) {
                setting.put("switchStatus", 0);
                setting.put("nickName", "");
            } else {
                setting.put("switchStatus", Integer.parseInt(req.required("switchStatus", 10002, "缺少开关状态")));
            }
            return "";
        });
        backend.on("communication/v1.0/g/push/sound/set", req -> {
            pushSetting(store, backend.guide(req)).put("sound", req.required("sound", 10002, "缺少提示音设置"));
            return "";
        });

        // ---- the application: personal step, service region, car, hand-in, audit
        backend.on(SUPPLIER + "v2.1/g/guides/register/personinfo", req -> row(store, "registerPersons", backend.guide(req)));
        backend.on(SUPPLIER + "v2.1/g/guides/register/person", req -> {
            Map<String, Object> guide = backend.guide(req);
            String name = req.required("guideName", 84020, "请输入姓名");
            req.required("tourType", 84021, "请选择身份");
            req.required("weixin", 84022, "请输入微信号");
            Map<String, Object> person = row(store, "registerPersons", guide);
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                if (!"null".equals(param.getValue())) {
                    person.put(param.getKey(), param.getValue());
                }
            }
            guide.put("guideName", name);
            guide.put("gender", person.get("gender"));
            advance(guide, "-2", "-1");
            return "";
        });
        backend.on(SUPPLIER + "v1.0/g/guides/register/serviceCityAndLangInfo", req -> {
            Map<String, Object> region = store.first("serviceRegions", "guideId", backend.guide(req).get("guideId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (region != null) {
                Map<String, Object> main = store.first("serviceCities", "cityId", region.get("mainServiceCityId"));
                answer.put("mainServiceCity", city(main));
                answer.put("mainServiceCountryId", main.get("countryId"));
                List<Object> others = new ArrayList<>();
                for (String id : split(region.get("serviceCitiesIds"))) {
                    others.add(city(store.first("serviceCities", "cityId", id)));
                }
                answer.put("serviceCities", others);
                answer.put("serviceLanguageIds", region.get("serviceLanguageIds"));
                answer.put("serviceLanguageNames", languageNames(store, region.get("serviceLanguageIds")));
            }
            return answer;
        });
        backend.on(SUPPLIER + "v1.0/g/guides/register/addServiceCityAndLang", req -> {
            Map<String, Object> guide = backend.guide(req);
            String mainCityId = req.required("mainServiceCityId", 84030, "请选择主要服务城市");
            if (store.first("serviceCities", "cityId", mainCityId) == null) {
                throw new Backend.ApiError(84031, "服务城市不存在");
            }
            String languages = req.required("serviceLanguageIds", 84032, "请选择服务语言");
            for (String code : split(languages)) {
                if (store.first("languages", "langCode", code) == null) {
                    throw new Backend.ApiError(84033, "服务语言不存在");
                }
            }
            Map<String, Object> region = row(store, "serviceRegions", guide);
            region.put("mainServiceCityId", mainCityId);
            region.put("serviceCitiesIds", req.param("serviceCitiesIds") == null ? "" : req.param("serviceCitiesIds"));
            region.put("serviceLanguageIds", languages);
            advance(guide, "-3", "-4");
            return "";
        });
        backend.on(SUPPLIER + "v1.6/g/guides/register/audit", req -> {
            Map<String, Object> guide = backend.guide(req);
            if (!"-4".equals(Backend.Store.text(guide.get("signStatus")))) {
                throw new Backend.ApiError(84040, "请先完成注册资料");
            }
            guide.put("signStatus", "1");
            guide.put("signStatusName", "审核中");
            return "";
        });
        backend.on(SUPPLIER + "v2.2/g/guides/check", req -> {
            Map<String, Object> audit = store.first("audits", "guideId", backend.guide(req).get("guideId"));
            return audit == null ? new LinkedHashMap<String, Object>() : audit;
        });
        backend.on(SUPPLIER + "v1.6/g/guides/register/carInfo", req -> {
            Map<String, Object> guide = backend.guide(req);
            // Without a car id (the register centre's car step) it is the car of the guide's application.
            String id = req.param("guideCarId");
            Map<String, Object> car = id == null || "0".equals(id)
                    ? store.first("guideCars", "guideId", guide.get("guideId")) : car(store, guide, id);
            return car == null ? new LinkedHashMap<String, Object>() : car;
        });
        backend.on(SUPPLIER + "v1.6/g/guides/register/addcar", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> car = saveCar(store, guide, req);
            advance(guide, "-1", "-3");
            return carAnswer(car);
        });
        backend.on(SUPPLIER + "v1.6/g/guidecars/editcar", req -> carAnswer(saveCar(store, backend.guide(req), req)));
        backend.on(SUPPLIER + "v1.6/g/guides/register/carCardLabel", req -> {
            Map<String, Object> labels = new LinkedHashMap<>();
            labels.put("carLicenceSrc", "行驶证");
            labels.put("carYearLicenceSrc", "年检证明");
            labels.put("carInsuranceSrc", "保险单");
            return labels;
        });

        // ---- what the forms choose from
        backend.on("basicdata/v1.0/g/citiesbycountryhotdesc", req -> {
            String countryId = req.required("countryId", 10002, "缺少国家");
            List<Object> hot = new ArrayList<>();
            Map<String, List<Object>> byInitial = new LinkedHashMap<>();
            for (Map<String, Object> row : store.where("serviceCities", "countryId", countryId)) {
                if (Backend.Store.same(row.get("isHotCity"), 1)) {
                    hot.add(city(row));
                }
                byInitial.computeIfAbsent(Backend.Store.text(row.get("firstPy")), k -> new ArrayList<>()).add(city(row));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("hotCities", hot);
            answer.put("initialCities", byInitial);
            return answer;
        });
        backend.on("basicdata/v1.0/g/passcitiesbycityid", req -> {
            String cityId = req.required("cityId", 10002, "缺少城市");
            List<Object> countries = new ArrayList<>();
            for (Map<String, Object> country : store.table("serviceCountries")) {
                List<Object> cities = new ArrayList<>();
                for (Map<String, Object> row : store.where("serviceCities", "countryId", country.get("id"))) {
                    if (!Backend.Store.same(row.get("cityId"), cityId)) {
                        cities.add(city(row));
                    }
                }
                if (!cities.isEmpty()) {
                    Map<String, Object> copy = new LinkedHashMap<>(country);
                    copy.put("passCities", cities);
                    countries.add(copy);
                }
            }
            return countries;
        });
        backend.on("basicdata/v1.0/g/cities", req -> {
            List<Object> cities = new ArrayList<>();
            for (Map<String, Object> row : store.where("serviceCities", "countryId", req.required("countryId", 10002, "缺少国家"))) {
                Map<String, Object> city = city(row);
                city.put("initial", row.get("firstPy"));
                cities.add(city);
            }
            return cities;
        });
        backend.on("basicdata/v1.0/g/cn/provinces", req -> listData(store.table("provinces")));
        backend.on("basicdata/v1.0/g/province/cities", req ->
                listData(store.where("provinceCities", "provinceId", req.required("provinceId", 10002, "缺少省份"))));
        backend.on("basicdata/v1.0/g/languages/available", req -> {
            List<Object> standard = new ArrayList<>(), dialects = new ArrayList<>();
            for (Map<String, Object> language : store.table("languages")) {
                (Boolean.TRUE.equals(language.get("dialect")) ? dialects : standard).add(language);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("listStandardData", standard);
            answer.put("listDialectsData", dialects);
            return answer;
        });
        backend.on("basicdata/v1.0/g/carbrands", req -> store.table("carBrands"));
        backend.on("basicdata/v1.1/g/cars", req -> store.where("cars", "carBrandId", req.required("carBrandId", 10002, "缺少品牌")));
        backend.on("basicdata/v1.0/g/cars/findbybrandidandmodel", req -> {
            List<Object> cars = new ArrayList<>();
            for (Map<String, Object> car : store.where("cars", "carBrandId", req.required("carbrandId", 10002, "缺少品牌"))) {
                if (Backend.Store.same(car.get("carModel"), req.param("carModel"))) {
                    cars.add(car);
                }
            }
            return cars;
        });

        // ---- the guide's cars
        backend.on(SUPPLIER + "v1.5/g/guidecars/lists", req -> {
            List<Map<String, Object>> cars = store.where("guideCars", "guideId", backend.guide(req).get("guideId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("carLists", cars);
            answer.put("addCarFlag", cars.size() < 3 ? 1 : 0);
            return answer;
        });
        backend.on(SUPPLIER + "v1.4/g/guidecar/detail", req -> ownCar(store, backend, req));
        backend.on(SUPPLIER + "v1.4/g/guidecar/check", req -> {
            Map<String, Object> car = ownCar(store, backend, req);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("reasonTitle", "审核结果");
            answer.put("signStatus", car.get("signStatus"));
            answer.put("signStatusName", car.get("signStatusName"));
            answer.put("reasonList", car.containsKey("reasonList") ? car.get("reasonList") : new ArrayList<>());
            return answer;
        });
        backend.on(SUPPLIER + "v1.4/g/guidecars/delete", req -> {
            Map<String, Object> car = ownCar(store, backend, req);
            if (store.where("guideCars", "guideId", car.get("guideId")).size() < 2) {
                throw new Backend.ApiError(84050, "至少保留一辆车");
            }
            store.table("guideCars").remove(car);
            return "";
        });
        backend.on(SUPPLIER + "v1.2/g/guidecar/carphoto/edit", req -> {
            Map<String, Object> car = ownCar(store, backend, req);
            // A slot sent empty is one the guide left as it was.
            int photos = 0;
            for (int i = 1; i <= 5; i++) {
                String src = req.param("photo" + i + "Src");
                if (src != null && !src.isEmpty() && !"null".equals(src)) {
                    car.put("carPhoto" + i, src);
                    car.put("carPhoto" + i + "s", src);
                }
                photos += car.get("carPhoto" + i) == null ? 0 : 1;
            }
            if (photos == 0) {
                throw new Backend.ApiError(84051, "请上传车辆照片");
            }
            return "";
        });
        backend.on(SUPPLIER + "v1.2/g/guidecar/carddirvingphoto/edit", req -> {
            Map<String, Object> car = ownCar(store, backend, req);
            String date = req.required("dirvingLicense", 84052, "请选择有效期");
            car.put("drivingLicenceSrc", req.required("dirvingLicenseSrc", 84053, "请上传行驶证照片"));
            car.put("drivingLicenceDate", date);
            return "";
        });
        backend.on(SUPPLIER + "v1.2/g/guidecar/cardphoto/edit", req -> {
            Map<String, Object> car = ownCar(store, backend, req);
            put(car, "carYearLicenceDate", req.param("carYearLicence"));
            put(car, "carYearLicenceSrc", req.param("carYearLicenceSrc"));
            put(car, "insuranceDate", req.param("insuranceLicense"));
            put(car, "insuranceSrc", req.param("insuranceSrc"));
            put(car, "operatePermitDate", req.param("optsLicense"));
            put(car, "operatePermitSrc", req.param("optsPhotoSrc"));
            return "";
        });

        // ---- homepage, identity, grade
        backend.on(SUPPLIER + "v2.0/g/guidepersonal/personalinfo", req -> {
            Map<String, Object> guide = backend.guide(req);
            Map<String, Object> profile = new LinkedHashMap<>(row(store, "profiles", guide));
            // what the profile row doesn't hold comes from the guide's row, its orders, comments and star level
            for (String field : new String[]{"guideName", "guideNo", "cityName"}) {
                profile.putIfAbsent(field, guide.get(field));
            }
            profile.putIfAbsent("completeOrderNum", store.where("orderIncomes", "guideId", guide.get("guideId")).size());
            profile.putIfAbsent("commentNum", store.where("comments", "guideId", guide.get("guideId")).size());
            Map<String, Object> center = store.first("guideCenters", "guideId", guide.get("guideId"));
            profile.putIfAbsent("serviceStar", center == null ? "0" : center.get("starLevel"));
            List<Object> cars = new ArrayList<>();
            for (Map<String, Object> car : store.where("guideCars", "guideId", guide.get("guideId"))) {
                Map<String, Object> homepageCar = new LinkedHashMap<>();
                homepageCar.put("carName", car.get("carBrandName") + " " + car.get("carName"));
                homepageCar.put("carInfo", car.get("carTypeName"));
                String licence = Backend.Store.text(car.get("carLicenceNo"));
                homepageCar.put("carLicenceNoCovered", licence.length() > 3 ? licence.substring(0, licence.length() - 3) + "***" : licence);
                List<Object> photos = new ArrayList<>();
                for (int i = 1; i <= 5; i++) {
                    if (car.get("carPhoto" + i) != null) {
                        photos.add(car.get("carPhoto" + i));
                    }
                }
                homepageCar.put("carPhotoL", photos);
                cars.add(homepageCar);
            }
            profile.put("carList", cars);
            return profile;
        });
        backend.on(SUPPLIER + "v1.0/g/guidepersonal/updateInfo", req -> {
            Map<String, Object> profile = row(store, "profiles", backend.guide(req));
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            if (body.has("homeDesc")) {
                profile.put("homeDesc", body.get("homeDesc").getAsString());
            }
            if (body.has("storyTitle") || body.has("storyCover")) {
                Map<String, Object> story = profile.get("guideStory") instanceof Map
                        ? castMap(profile.get("guideStory")) : new LinkedHashMap<>();
                for (String field : new String[]{"storyTitle", "storyCover", "storyCoverDesc"}) {
                    if (body.has(field)) {
                        story.put(field, body.get(field).getAsString());
                    }
                }
                if (body.has("storyContent")) {
                    List<Object> contents = new ArrayList<>();
                    for (JsonElement element : body.getAsJsonArray("storyContent")) {
                        JsonObject item = element.getAsJsonObject();
                        Map<String, Object> content = new LinkedHashMap<>();
                        content.put("type", 0);
                        content.put("text", item.has("text") ? item.get("text").getAsString() : "");
                        if (item.has("imgSrc")) {
                            content.put("imgSrcL", item.get("imgSrc").getAsString());
                        }
                        contents.add(content);
                    }
                    story.put("storyContent", contents);
                }
                story.put("storyId", 1);
                profile.put("guideStory", story);
            }
            return "";
        });
        backend.on(SUPPLIER + "v1.1/g/guide/comments", req -> {
            List<Map<String, Object>> comments = store.where("comments", "guideId", req.required("guideId", 10002, "缺少司导"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("totalCount", comments.size());
            answer.put("commentAndNums", new ArrayList<>());
            answer.put("comments", comments);
            return answer;
        });
        backend.on(SUPPLIER + "v2.0/g/guide/audit/info", req -> {
            Map<String, Object> audit = row(store, "homepageAudits", backend.guide(req));
            audit.putIfAbsent("status", 2);
            audit.putIfAbsent("statusName", "审核通过");
            audit.putIfAbsent("itemList", new ArrayList<>());
            return audit;
        });
        backend.on(SUPPLIER + "v1.0/g/guide/card/detail", req -> row(store, "identities", backend.guide(req)));
        backend.on(SUPPLIER + "v1.0/g/guide/card/updateIdentity", req -> {
            Map<String, Object> identity = row(store, "identities", backend.guide(req));
            identity.put("identityType", Integer.parseInt(req.required("identityType", 84060, "请选择证件类型")));
            identity.put("identityNo", req.required("identityNo", 84061, "请输入证件号码"));
            identity.put("identityValidDate", req.required("identityValidDate", 84062, "请输入证件有效期"));
            put(identity, "identityCardUrl", req.param("identityCardUrl"));
            put(identity, "identityCardHandUrl", req.param("identityCardHandUrl"));
            identity.put("authenticationStatus", 1);
            return "";
        });
        backend.on(SUPPLIER + "v2.0/g/guide/groupup", req -> {
            Map<String, Object> level = row(store, "guideLevels", backend.guide(req));
            List<Object> levels = new ArrayList<>();
            for (int grade = 4; grade >= 1; grade--) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("level", grade);
                List<Object> infos = new ArrayList<>();
                for (Map<String, Object> info : store.table("levels")) {
                    if (((Number) info.get("level")).intValue() >= grade) {
                        infos.add(info);
                    }
                }
                map.put("levelInfo", infos);
                levels.add(map);
            }
            Map<String, Object> answer = new LinkedHashMap<>(level);
            answer.putIfAbsent("guideLevel", 1);
            answer.put("mapLevelList", levels);
            return answer;
        });
    }

    // ---- helpers

    /** The guide of the request's area code and phone, or 84004 when nobody has them. */
    private static Map<String, Object> guideByPhone(Backend.Store store, Backend.Request req) throws Backend.ApiError {
        String areaCode = req.required("areaCode", 84001, "请选择区号");
        String mobile = req.required("mobile", 84002, "请输入手机号");
        for (Map<String, Object> guide : store.where("guides", "mobile", mobile)) {
            if (Backend.Store.same(guide.get("areaCode"), areaCode)) {
                return guide;
            }
        }
        throw new Backend.ApiError(84004, "该手机号未注册");
    }

    /** "Sends" a six-digit code: it goes into the outbox table "smsCodes", replacing an earlier one. */
    private Map<String, Object> sendCode(Backend.Store store, String purpose, Map<String, Object> guide) {
        store.table("smsCodes").removeIf(row -> Backend.Store.same(row.get("guideId"), guide.get("guideId"))
                && purpose.equals(row.get("purpose")));
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("guideId", guide.get("guideId"));
        code.put("areaCode", guide.get("areaCode"));
        code.put("mobile", guide.get("mobile"));
        code.put("purpose", purpose);
        code.put("code", String.format("%06d", random.nextInt(1000000)));
        return store.insert("smsCodes", code);
    }

    /** The code sent for this purpose, used up, or 84012 when the given code is not it. */
    private static Map<String, Object> checkCode(Backend.Store store, String purpose, Map<String, Object> guide, String given)
            throws Backend.ApiError {
        for (Iterator<Map<String, Object>> it = store.table("smsCodes").iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (Backend.Store.same(row.get("guideId"), guide.get("guideId")) && purpose.equals(row.get("purpose"))
                    && Backend.Store.same(row.get("code"), given)) {
                it.remove();
                return row;
            }
        }
        throw new Backend.ApiError(84012, "验证码错误");
    }

    private static void checkPassword(String password) throws Backend.ApiError {
        if (password.length() < 6 || password.length() > 16) {
            throw new Backend.ApiError(84014, "密码为6-16位");
        }
    }

    /** The guide's row of a per-guide table, made when missing. */
    private static Map<String, Object> row(Backend.Store store, String table, Map<String, Object> guide) {
        Map<String, Object> row = store.first(table, "guideId", guide.get("guideId"));
        if (row == null) {
            Map<String, Object> fresh = new LinkedHashMap<>();
            fresh.put("guideId", guide.get("guideId"));
            row = store.insert(table, fresh);
        }
        return row;
    }

    private static Map<String, Object> pushSetting(Backend.Store store, Map<String, Object> guide) {
        Map<String, Object> setting = row(store, "pushSettings", guide);
        setting.putIfAbsent("switchStatus", 0);
        setting.putIfAbsent("nickName", "");
        return setting;
    }

    /** Moves the application on from the given status; a later status stays as it is. */
    private static void advance(Map<String, Object> guide, String from, String to) {
        if (from.equals(Backend.Store.text(guide.get("signStatus")))) {
            guide.put("signStatus", to);
        }
    }

    private static Map<String, Object> city(Map<String, Object> row) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("cityId", row.get("cityId"));
        city.put("cityName", row.get("cityName"));
        city.put("name", row.get("cityName"));
        city.put("enName", row.get("enName"));
        city.put("firstPy", row.get("firstPy"));
        city.put("countryId", row.get("countryId"));
        city.put("isHotCity", row.get("isHotCity"));
        return city;
    }

    private static List<String> split(Object ids) {
        List<String> list = new ArrayList<>();
        for (String id : Backend.Store.text(ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static String languageNames(Backend.Store store, Object ids) {
        StringBuilder names = new StringBuilder();
        for (String code : split(ids)) {
            Map<String, Object> language = store.first("languages", "langCode", code);
            if (language != null) {
                names.append(names.length() > 0 ? "," : "").append(language.get("cnName"));
            }
        }
        return names.toString();
    }

    private static Map<String, Object> listData(List<Map<String, Object>> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("listData", rows);
        return answer;
    }

    private static Map<String, Object> car(Backend.Store store, Map<String, Object> guide, String guideCarId) {
        Map<String, Object> car = store.first("guideCars", "guideCarId", guideCarId);
        return car != null && Backend.Store.same(car.get("guideId"), guide.get("guideId")) ? car : null;
    }

    private static Map<String, Object> ownCar(Backend.Store store, Backend backend, Backend.Request req) throws Backend.ApiError {
        Map<String, Object> car = car(store, backend.guide(req), req.required("guideCarId", 10002, "缺少车辆"));
        if (car == null) {
            throw new Backend.ApiError(84054, "车辆不存在");
        }
        return car;
    }

    /**
     * Adds or changes a car from the car steps' parameters (the request's names are mapped onto the
     * car's own); the car then waits for its audit.
     */
    private Map<String, Object> saveCar(Backend.Store store, Map<String, Object> guide, Backend.Request req) throws Backend.ApiError {
        Map<String, Object> model = store.first("cars", "carId", req.required("carId", 84055, "请选择车型"));
        if (model == null || "0".equals(req.param("carId"))) {
            throw new Backend.ApiError(84055, "请选择车型");
        }
        req.required("carLicenceNo", 84056, "请输入车牌号");
        String id = req.param("guideCarId");
        Map<String, Object> car = id == null ? null : car(store, guide, id);
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("guideCarId", String.valueOf(nextCarId++));
            car.put("guideId", guide.get("guideId"));
            store.table("guideCars").add(car);
        }
        Map<String, Object> brand = store.first("carBrands", "brandId", model.get("carBrandId"));
        car.put("carId", model.get("carId"));
        car.put("carBrandId", Backend.Store.text(model.get("carBrandId")));
        car.put("carBrandName", brand.get("cnName"));
        car.put("carModel", model.get("carModel"));
        car.put("carModelId", model.get("carModelId"));
        car.put("carName", model.get("carModel"));
        car.put("carName2", Backend.Store.text(brand.get("cnName")) + model.get("carModel"));
        car.put("carClass", req.param("carClass"));
        car.put("carTypeName", req.param("carClass") + "座");
        String[][] names = {{"carProduceDate", "carProduceDate"}, {"carLicenceNo", "carLicenceNo"}, {"isOwn", "isOwn"},
                {"drivingLicenseNo", "drivingLicenceNo"}, {"driveStart", "driveStart"}, {"drivingLicenseValidDate", "drivingLicenceDate"},
                {"drivingLicenseSrc", "drivingLicenceSrc"}, {"identityDrivingSrc", "identityDrivingSrc"},
                {"carLicenceValidDate", "carLicenceValidDate"}, {"carLicenceSrc", "carLicenceSrc"},
                {"carYearLicenceValidDate", "carYearLicenceDate"}, {"carYearLicenceSrc", "carYearLicenceSrc"},
                {"carInsuranceValidDate", "insuranceDate"}, {"carInsuranceSrc", "insuranceSrc"},
                {"operatePermitDate", "operatePermitDate"}, {"operatePermitSrc", "operatePermitSrc"},
                {"carOwnerIndentityType", "carOwnerIdentityType"}, {"carOwnerIndentityName", "carOwnerIndentityName"},
                {"carOwnerIndentityNo", "carOwnerIndentityNo"}, {"carOwnerIndentityValidDate", "carOwnerIdentityDate"},
                {"carOwnerIndentitySrc", "carOwnerIdentitySrc"},
                {"carPhoto1", "carPhoto1"}, {"carPhoto2", "carPhoto2"}, {"carPhoto3", "carPhoto3"}, {"carPhoto4", "carPhoto4"}, {"carPhoto5", "carPhoto5"}};
        for (String[] name : names) {
            put(car, name[1], req.param(name[0]));
        }
        for (int i = 1; i <= 5; i++) {
            car.put("carPhoto" + i + "s", car.get("carPhoto" + i));
        }
        car.put("signStatus", "1");
        car.put("signStatusName", "审核中");
        return car;
    }

    private static Map<String, Object> carAnswer(Map<String, Object> car) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("guideCarId", Integer.parseInt(Backend.Store.text(car.get("guideCarId"))));
        answer.put("signStatus", car.get("signStatus"));
        return answer;
    }

    /** Puts a sent value; a missing one, or the text "null" of a null value, leaves the field. */
    private static void put(Map<String, Object> row, String field, String value) {
        if (value != null && !"null".equals(value)) {
            row.put(field, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}
