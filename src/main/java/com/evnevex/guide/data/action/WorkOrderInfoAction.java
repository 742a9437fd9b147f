/*
 * Opens OrderDetailActivity for one order from the action bound to value 41, passing the order
 * number and type plus two optional extras. Compared with the value 40 action it can also forward
 * an alert text and a source, then it applies the same top-page check.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.OrderDetailActivity;

import java.io.Serializable;

@BindAction(value = 41)
public class WorkOrderInfoAction extends ActionBase<WorkOrderInfoAction.OrderData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, OrderData data) {
        //跳转
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // data must not be null here; on and ot are always put as extras, even when they are null.
        intent.putExtra("order_no", data.on);
        intent.putExtra("order_type", data.ot);
        // TextUtils.isEmpty is true for null and for an empty string, so order_alert is put only
        // when m has at least one character. f is handled the same way for key_source.
        if (!TextUtils.isEmpty(data.m)) {
            intent.putExtra("order_alert", data.m);
        }
        if (!TextUtils.isEmpty(data.f)) {
            intent.putExtra("key_source", data.f);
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
     * Payload fields: on and ot are always forwarded, while m and f are forwarded only when
     * non-empty.
     */
    public static class OrderData implements Serializable {
        public String on;
        public String ot;
        public String m;
        public String f;
    }
}
