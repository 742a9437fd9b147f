/*
 * Opens ShareholderBonusDetailActivity for value 71 and can pass a tab value from the payload's
 * change field. MainActivity is launched first when the top page type is 0.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.user.ShareholderBonusDetailActivity;

import java.io.Serializable;

@BindAction(value = 71)
public class ShareholderAction extends ActionBase<ShareholderAction.ShareholderData> {
    @Override
    protected void execute(Context context, ActionBean actionBean, ShareholderData data) {
        //跳转
        Intent intent = new Intent(context, ShareholderBonusDetailActivity.class);
        // A null payload and a null change are both tolerated. In either case the
        // key_workbench_tab extra is left off and the screen opens without it.
        if (data != null && data.change != null) {
            intent.putExtra("key_workbench_tab", data.change);
        }
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Payload for this action; change is forwarded unchanged as key_workbench_tab.
     */
    public static class ShareholderData implements Serializable {
        public String change;
    }
}
