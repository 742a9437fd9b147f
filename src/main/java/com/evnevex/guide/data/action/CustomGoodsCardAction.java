/*
 * Handles action 75 by opening CustomOrderCardActivity for the goods number in the action data,
 * with MainActivity started underneath it first when the top page type is 0.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.activity.CustomOrderCardActivity;

import java.io.Serializable;

@BindAction(75)
public class CustomGoodsCardAction extends ActionBase<CustomGoodsCardAction.CustomGoodsCardActionData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, CustomGoodsCardActionData actionData) {
        Intent intent = new Intent(context, CustomOrderCardActivity.class);
        // The on field is sent as the "key_goods_no" extra.
        intent.putExtra("key_goods_no", actionData.on);
        // Order matters: starting MainActivity before the card screen places the card screen on
        // top; any other top page type starts the card screen alone.
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Action payload; on holds the goods number.
     */
    public static class CustomGoodsCardActionData implements Serializable {
        public String on;
    }
}
