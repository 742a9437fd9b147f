/*
 * Single-method callback, onMsgFav, that receives one IM message.
 */
package im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgFavListener {
    void onMsgFav(IMMessage favMessage);
}
