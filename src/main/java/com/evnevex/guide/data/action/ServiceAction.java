/*
 * Handles value 53 by passing the context and a fresh, empty Intent to
 * QiyuHelper.prepareServiceIntent. Nothing else is launched here, and the payload is ignored.
 */
package com.evnevex.guide.data.action;

import android.content.Context;
import android.content.Intent;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindAction;

import app.util.QiyuHelper;

@BindAction(value = 53)
public class ServiceAction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object data) {

        //跳转
        QiyuHelper.prepareServiceIntent(context, new Intent());
    }
}
