/*
 * Handles action 60 by opening MyLevelActivity with no extras; the action data is not used.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.MyLevelActivity;

@BindAction(60)
public class LevelPageAction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        // With top page type 0, MainActivity is started before MyLevelActivity so it lies beneath
        // it; any other type starts MyLevelActivity alone.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
