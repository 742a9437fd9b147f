/*
 * Opens RegisterCenterActivity for the action bound to value 51. It uses the same top-page check
 * as the other actions to decide whether MainActivity is launched first.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.RegisterCenterActivity;

@BindAction(value = 51)
public class RegisteResultAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {
        //跳转
        Intent intent = new Intent(context, RegisterCenterActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, if RegisterCenterActivity is already at the top of its
        // task, the existing instance receives the intent and no new copy is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
