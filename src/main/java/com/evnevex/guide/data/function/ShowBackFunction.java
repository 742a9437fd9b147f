/*
 * Forwards a back-button setting (bound under number 10) to the FunctionCallback registered for
 * the action's source, passing the string value unchanged.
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
 * 设置返回按钮
 */
@BindFunction(10)
public class ShowBackFunction extends ActionBase<ShowBackFunction.BackData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, BackData backData) {
        // If no callback is registered for this source, the request is silently dropped.
        FunctionCallback functionCallBack = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallBack != null) {
            functionCallBack.setBack(backData.value);
        }
    }

    public static class BackData implements Serializable{
        public String value;
    }
}
