/*
 * Sends only the user id and the fixed userType "1" to the device logout endpoint, and uses
 * BaseRequest for the request type and parsing.
 */
package app.request;

public class DeviceLogoutRequest extends BaseRequest {

    public DeviceLogoutRequest(String userId) {
        params.put("userId", userId);
        params.put("userType", "1");
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/push/device/logout";
    }

    @Override
    public String getRequestCode() {
        return "30214";
    }
}
