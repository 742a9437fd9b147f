/*
 * Handles the action bound to value 13 by opening MainActivity with its key_main_type extra set to
 * MAIN_TYPE_MINE. The action bean and the payload are not read, and no top-page check is made,
 * since MainActivity is itself the target.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.MainActivity;

@BindAction(value = 13)
public class MainTabMineAction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_MINE);
        context.startActivity(intent);
    }
}
