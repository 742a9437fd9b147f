/*
 * Action handler that hands the payload's u to the source's callback as the URL to redirect to.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(57)
public class RedirectUrlFunction extends ActionBase<RedirectUrlFunction.Data> {
    @Override
    protected void execute(Context context, ActionBean actionBean, RedirectUrlFunction.Data data) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // u is not checked, so a null or empty value reaches the callback. The payload must be
            // non-null, and a null callback skips the call.
            functionCallback.redirectUrl(data.u);
        }
    }

    public static class Data implements Serializable {
        public String u;
    }
}
