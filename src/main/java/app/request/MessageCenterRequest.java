/*
 * Loads message-center entries for a guide in a city with a GET call. The guide and city ids are
 * always sent, and a push id only when it is non-empty. PlatformMessage.parseMessages converts the
 * response data into the result.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.PlatformMessage;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 信息中心消息
 */
public class MessageCenterRequest extends BaseRequest {


    /**
     * 获取全部的消息数据
     *
     * @param guideId 司导id
     * @param cityId 城市id
     * @param pushId 消息id
     */
    public MessageCenterRequest(String guideId, String cityId, String pushId) {
        // Both ids are put as given, with no emptiness check, unlike pushId below.
        params.put("guideId", guideId);
        params.put("cityId", cityId);

        // Passing null or "" for pushId sends the request without that key.
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
    }


    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return PlatformMessage.parseMessages(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/communication/v1.0/g/message/center/list";
    }

    @Override
    public String getRequestCode() {
        return "30196";
    }

}
