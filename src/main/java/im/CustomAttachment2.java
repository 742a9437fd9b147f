/*
 * Message attachment carrying an int type, whose toJson always returns the same fixed string,
 * whatever type or flag is given.
 */
package im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class CustomAttachment2 implements MsgAttachment {

    public int type = 0;

    public CustomAttachment2(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean b) {
        return "{\"json\":\"value\"}";
    }
}
