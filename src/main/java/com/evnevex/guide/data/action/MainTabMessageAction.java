/*
 * Handles action 30 by starting MainActivity with key_main_type MAIN_TYPE_LETTER; no top-page
 * check is made and the action data is not used.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.MainActivity;

@BindAction(30)
public class MainTabMessageAction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_LETTER);
        context.startActivity(intent);
    }
}
