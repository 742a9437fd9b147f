/*
 * Handles action 48 by starting MainActivity with key_main_type MAIN_TYPE_PLATFORM, optionally
 * naming a workbench tab taken from the action data.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.MainActivity;

@BindAction(48)
public class MainTabHomeAction extends ActionBase<MainTabHomeAction.MainData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, MainData data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
        // key_workbench_tab is added only when both the data and its change field are non-null;
        // otherwise the intent carries the main type alone.
        if (data != null && data.change != null) {
            intent.putExtra("key_workbench_tab", data.change);
        }
        context.startActivity(intent);
    }

    public static class MainData {
        public String change;
    }
}
