/*
 * Handles action 42 by opening DrpDetailActivity on the URL from the action data, titled with the
 * share title string; MainActivity goes underneath first when the top page type is 0.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.DrpDetailActivity;

import java.io.Serializable;

@BindAction(42)
public class InviteAction extends ActionBase<InviteAction.WebActionData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, WebActionData data) {
        Intent intent = new Intent(context, DrpDetailActivity.class);
        intent.putExtra("url", data.u);
        // The title is read from resources when the action runs, so it follows the device's
        // current language.
        intent.putExtra("key_title", context.getString(R.string.title_activity_share));
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Action payload; u holds the page address sent as "url".
     */
    public static class WebActionData implements Serializable {
        public String u;
    }
}
