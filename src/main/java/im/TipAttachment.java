/*
 * Message attachment holding a tip text, serialized to JSON with a type field and a tipMessage
 * field.
 */
package im;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class TipAttachment implements MsgAttachment {

    /**
     * There is no setter, so every tip keeps type -2, and that is what toJson writes.
     */
    private int type = -2;
    private String tipMessage;

    public int getType() {
        return type;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    /**
     * Reads only tipMessage; type stays -2. A null data object would throw.
     */
    public void fromJson(JSONObject data) {
        this.tipMessage = data.getString("tipMessage");
    }

    /**
     * 构建成send指定的JSON格式
     */
    @Override
    public String toJson(boolean send) {
        // The send flag is ignored. If building the JSON fails, the raw tip text is returned
        // instead of JSON.
        try {
            JSONObject m = new JSONObject();
            m.put("type", type);
            m.put("tipMessage", tipMessage);
            return m.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return tipMessage;
        }
    }

}
