/*
 * Callback contract for pushing IM output: typed JSON events tagged TYPE_IM, TYPE_API or TYPE_UI,
 * IM events with params and a message, and error params.
 */
package im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public interface ImEventListener {
    int TYPE_IM = 1;
    int TYPE_API = 2;
    int TYPE_UI = 3;

    // 接口发送数据
    void onPostEvent(int type, String json);

    // IM回调发送获取的数据
    void onPostImEvent(String event, HashMap<String, Object> params, IMMessage message);

    // 错误信息回调
    void onPostErrorEvent(HashMap<String, Object> params);
}
