/*
 * Opens PlatformInformationActivity for the action bound to value 58 and does not read the
 * payload.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.PlatformInformationActivity;

@BindAction(value = 58)
public class PlatformAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {

        //跳转
        Intent intent = new Intent(context, PlatformInformationActivity.class);
        // For a top page type of 0, MainActivity starts first and the information screen is
        // started right after it, so it sits above MainActivity. Any other value launches the
        // information screen alone.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
