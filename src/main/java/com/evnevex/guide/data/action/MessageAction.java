/*
 * Opens MineMessageActivity for the action bound to value 50 and ignores any payload. When the
 * application reports a top page type of 0, MainActivity is started first and the message screen
 * second, so the message screen opens over it.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.MineMessageActivity;

@BindAction(value = 50)
public class MessageAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {

        //跳转
        Intent intent = new Intent(context, MineMessageActivity.class);
        // For any other top page type, only the message screen is started.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
