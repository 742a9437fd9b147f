/*
 * Handles a withdraw request (bound under number 51) by building a JS call and loading it through
 * the callback registered for the action's source.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;
import com.evnevex.guide.widget.ZWebView;

import java.io.Serializable;

/**
 * 提现
 */
@BindFunction(51)
public class WithdrawFunction extends ActionBase<WithdrawFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Data data) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallback != null){
            // The call is built from data.value and the callback's own withdraw value, so the page
            // receives that value through the function it named.
            functionCallback.loadBackUrl(ZWebView.buildJsCall(data.value, functionCallback.getWithdrawValue()));
        }

    }

    public static class Data implements Serializable{
        public String value;
    }
}
