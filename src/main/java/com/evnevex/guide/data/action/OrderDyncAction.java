/*
 * Opens UnconnectedOrderActivity for one order, taking the order number from the payload's on
 * field. The same top-page check as in the other actions decides whether MainActivity is launched
 * first.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.UnconnectedOrderActivity;

import java.io.Serializable;

@BindAction(54)
public class OrderDyncAction extends ActionBase<OrderDyncAction.OrderData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, OrderData data) {
        //跳转
        Intent intent = new Intent(context, UnconnectedOrderActivity.class);
        // data must not be null, because on is read without a check; a null on is still put as the
        // key_order_no extra.
        intent.putExtra("key_order_no", data.on);
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Payload type for this action; the on field carries the order number that is passed to the
     * screen.
     */
    public static class OrderData implements Serializable {
        public String on;
    }
}
