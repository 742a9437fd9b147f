// Stand-in for the app's server (which can't be had): the main screen's endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the main screen sends besides the tabs' lists (the order counts of its badges are OrdersApi's):
 * the server's location switch (position/switch) and the guide's position uploads (position), the
 * device codes (updateDeviceCodes) and the push registration of the device (push/device).
 * Tables: "locationSwitches" (guideId, switchh "1" on, timeInterval seconds, desiredAccuracy and
 * distanceFilter in meters; a guide without a row has the switch off), "positions" (every upload kept:
 * guideId, longitude, latitude, currentTime, timeZone), "deviceCodes" (guideId, umId, jpushId, imei,
 * androidId), "pushDevices" (the registration's parameters) (seed: main.json).
 */
public class MainApi implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.seed("main.json");
        Backend.Store store = backend.store();

        backend.on("trade/v1.0/g/position/switch", req -> {
            Map<String, Object> row = store.first("locationSwitches", "guideId", backend.guide(req).get("guideId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("switchh", row == null ? "0" : Backend.Store.text(row.get("switchh")));
            answer.put("timeInterval", row == null ? "" : Backend.Store.text(row.get("timeInterval")));
            answer.put("desiredAccuracy", row == null ? 0 : row.get("desiredAccuracy"));
            answer.put("distanceFilter", row == null ? 0 : row.get("distanceFilter"));
            return answer;
        });

        backend.on("trade/v1.0/g/position", req -> {
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("guideId", backend.guide(req).get("guideId"));
            position.put("longitude", req.required("longitude", 10002, "缺少经度"));
            position.put("latitude", req.required("latitude", 10002, "缺少纬度"));
            position.put("currentTime", req.param("currentTime"));
            position.put("timeZone", req.param("timeZone"));
            store.insert("positions", position);
            return "";
        });

        backend.on("passport/v1.0/updateDeviceCodes", req -> {
            Object guideId = backend.guide(req).get("guideId");
            Map<String, Object> codes = store.first("deviceCodes", "guideId", guideId);
            if (codes == null) {
                codes = new LinkedHashMap<>();
                codes.put("guideId", guideId);
                codes = store.insert("deviceCodes", codes);
            }
            codes.putAll(req.params);
            return "";
        });

        backend.on("communication/v1.0/g/push/device", req -> {
            String deviceToken = req.required("deviceToken", 10002, "缺少设备");
            store.table("pushDevices").removeIf(row -> Backend.Store.same(row.get("deviceToken"), deviceToken));
            store.insert("pushDevices", new LinkedHashMap<>(req.params));
            return "";
        });
    }
}
