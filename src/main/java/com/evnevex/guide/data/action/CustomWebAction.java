/*
 * Handles action 37 by opening DrpDetailActivity on a URL, with two flags from the action data for
 * the page's top and bottom; MainActivity is started first when the top page type is 0.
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

@BindAction(37)
public class CustomWebAction extends ActionBase<CustomWebAction.WebActionData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, WebActionData data) {
        Intent intent = new Intent(context, DrpDetailActivity.class);
        // key_bottom is true only for b == 1, so 0 or any other number gives false.
        intent.putExtra("key_bottom", data.b == 1);
        // key_top is false only when t is exactly "0"; a null or any other string gives true.
        intent.putExtra("key_top", !"0".equals(data.t));
        intent.putExtra("url", data.u);
        if (HBCApplication.getInstance().getTopPageType() == 0) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    public static class WebActionData implements Serializable {
        public String u;          // 跳转URL
        public String t;          // 0不展示头部
        public int b;             // 0：不显示tab 1：显示tab
    }
}
