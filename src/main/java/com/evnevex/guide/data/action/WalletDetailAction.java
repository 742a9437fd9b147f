/*
 * Handles value 43 by opening MyWalletDetailActivity, without reading the action bean or the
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
import com.evnevex.guide.activity.MyWalletDetailActivity;

@BindAction(value = 43)
public class WalletDetailAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {

        //跳转
        Intent intent = new Intent(context, MyWalletDetailActivity.class);
        // For a top page type of 0 the two launches happen in this order, so the wallet detail
        // screen, started last, is in front of MainActivity. Any other value launches it alone.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
