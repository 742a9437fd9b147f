/*
 * Handles value 65 by opening MainActivity set to MAIN_TYPE_PLATFORM. It can also carry a tab
 * value taken from the payload's change field.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.MainActivity;

import java.io.Serializable;

@BindAction(value = 65)
public class WorkbenchAction extends ActionBase<WorkbenchAction.MainData> {
    @Override
    protected void execute(Context context, ActionBean actionBean, MainData data) {
        //跳转
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
        // A null payload or a null change leaves key_workbench_tab off. No top-page check is made,
        // since MainActivity is itself the target.
        if (data != null && data.change != null) {
            intent.putExtra("key_workbench_tab", data.change);
        }
        context.startActivity(intent);
    }

    /**
     * Payload for this action; change is passed through as key_workbench_tab.
     */
    public static class MainData implements Serializable {
        public String change;
    }
}
