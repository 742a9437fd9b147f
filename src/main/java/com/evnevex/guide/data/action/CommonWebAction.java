/*
 * Handles action 1 by opening DrpDetailActivity on the URL carried in the action data, with
 * MainActivity started underneath first when the top page type is 0.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.DrpDetailActivity;

import java.io.Serializable;

@BindAction(1)
public class CommonWebAction extends ActionBase<CommonWebAction.WebActionData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, WebActionData data) {
        Intent intent = new Intent(context, DrpDetailActivity.class);
        // The address from WebActionData.u goes in under the "url" key; a null u is put in as
        // null.
        intent.putExtra("url", data.u);
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Action payload for this handler; u holds the address sent as "url".
     */
    public static class WebActionData implements Serializable {
        public String u;
    }
}
