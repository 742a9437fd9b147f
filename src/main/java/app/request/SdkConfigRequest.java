/*
 * Fetches SDK switch settings with a GET that describes this client: app type, version, platform,
 * OS version, device model and local IP. The data becomes a List of SDKConfig, which is also
 * send's listener type.
 */
package app.request;

import com.evnevex.guide.data.bean.SDKConfig;
import com.evnevex.guide.data.entity.RequestResult;

import java.util.List;

import org.json.JSONException;

import app.util.AppInfo;
import app.util.DeviceInfo;
import tk.hongbo.network.RetrofitTools;

/**
 * 获取SDK开关配置
 */
public class SdkConfigRequest extends BaseRequest<List<SDKConfig>> {

    public SdkConfigRequest() {
        // Device values are read once, at construction, so a reused request keeps the values from
        // that moment.
        params.put("appType", "2");
        params.put("appVersion", AppInfo.getVersionName());
        params.put("platForm", "Android");
        params.put("osVsersion", DeviceInfo.getOsVersion());
        params.put("deviceModel", DeviceInfo.getModel());
        params.put("ip", DeviceInfo.getLocalIpAddress());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/sdk/switch";
    }

    @Override
    public String getRequestCode() {
        return "30272";
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseSdkConfigs(result);
    }

    /**
     * SDKConfig.getSdkConfigs builds the list, and parseResponse returns it as Object.
     */
    public List<SDKConfig> parseSdkConfigs(RequestResult result) throws JSONException {
        return SDKConfig.getSdkConfigs(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }
}
