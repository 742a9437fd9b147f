package util;

import android.app.Activity;
import android.os.Bundle;

import com.evnevex.guide.data.entity.PushMessage;

import app.util.PushDispatcher2;

/**
 * Hands on the extras a screen was opened with: a screen opened from a push (key_from_push)
 * carries the pushed message (key_push_content), and that message's own action, if it has one,
 * runs from the screen.
 */
public class ExtrasDispatcher {

    private static final ExtrasDispatcher INSTANCE = new ExtrasDispatcher();

    public static ExtrasDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Activity activity, Bundle extras) {
        if (extras == null || !extras.getBoolean("key_from_push")) {
            return;
        }
        PushMessage message = (PushMessage) extras.getSerializable("key_push_content");
        if (message != null && message.getActionEntity() != null) {
            PushDispatcher2.startAction(activity, message.getActionEntity());
        }
    }
}
