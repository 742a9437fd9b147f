/*
 * Links a push device token to a user id, with appType and userType both fixed at "1". It
 * overrides neither the request type nor the parsing, so it uses whatever BaseRequest defines for
 * both.
 */
package app.request;

public class DeviceLoginRequest extends BaseRequest {

    public DeviceLoginRequest(String token, String userId) {
        params.put("deviceToken", token);
        params.put("appType", "1");
        params.put("userId", userId);
        params.put("userType", "1");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/push/device/login";
    }

    @Override
    public String getRequestCode() {
        return "30213";
    }
}
