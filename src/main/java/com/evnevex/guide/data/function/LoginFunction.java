/*
 * Action handler that starts login through the source's callback, passing country name, country
 * code, phone and message from the payload.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

/**
 * 登录
 */
@BindFunction(11)
public class LoginFunction extends ActionBase<LoginFunction.LoginData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, LoginData loginData) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // The order of the arguments matters: all four are strings, so the compiler cannot
            // catch a swap. The payload must be non-null, but each of its fields may be null.
            functionCallback.gotoLogin(loginData.countryName, loginData.countryCode, loginData.phone, loginData.message);
        }
    }

    public static class LoginData implements Serializable {
        public String countryName;
        public String countryCode;
        public String phone;
        public String message;
    }

}
