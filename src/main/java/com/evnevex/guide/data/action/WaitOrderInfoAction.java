/*
 * Opens OrderDetailActivity for one order, passing the payload's on and ot fields as order_no and
 * order_type. The top-page check then decides whether MainActivity is launched first.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.OrderDetailActivity;

import java.io.Serializable;

@BindAction(value = 40)
public class WaitOrderInfoAction extends ActionBase<WaitOrderInfoAction.OrderData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, OrderData data) {
        //跳转
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // data must not be null, because both fields are read without a check; null field values
        // are still put as extras.
        intent.putExtra("order_no", data.on);
        intent.putExtra("order_type", data.ot);
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            context.startActivity(mainIntent);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Payload for this action: on is the order number and ot the order type, and each is forwarded
     * unchanged.
     */
    public static class OrderData implements Serializable {
        public String on;
        public String ot;
    }
}
