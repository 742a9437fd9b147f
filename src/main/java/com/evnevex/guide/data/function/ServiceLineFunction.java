/*
 * Action handler with no payload that shows the customer-service call dialog; unlike the phone
 * handler, it takes no number from the action.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;

import app.util.CustomerServiceHelper;

/**
 * 服务热线
 */
@BindFunction(56)
public class ServiceLineFunction extends ActionBase<Object> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Object o) {
        CustomerServiceHelper.getInstance().showCallDialog(context);
    }

}
