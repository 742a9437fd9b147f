/*
 * Opens MyWalletActivity for the action bound to value 44; the payload is ignored.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.MyWalletActivity;

@BindAction(value = 44)
public class WalletAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {

        //跳转
        Intent intent = new Intent(context, MyWalletActivity.class);
        // If getTopPageType() is 0, MainActivity is started and MyWalletActivity is started right
        // after it, which leaves the wallet screen in front. For any other value only the wallet
        // screen starts.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
