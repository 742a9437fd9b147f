/*
 * Switches the title bar to translucent (bound under number 71) through the callback registered
 * for the action's source.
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
 * 标题栏渐变
 */
@BindFunction(71)
public class TitleAlphaFunction extends ActionBase<TitleAlphaFunction.Data> {
    @Override
    protected void execute(Context context, ActionBean actionBean, Data data) {
        FunctionCallback functionCallBack = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallBack != null){
            // Only the exact string "1" triggers it; null, "0" or any other value does nothing,
            // and nothing here turns it back off.
            if("1".equals(data.isGradual)){//渐变
                functionCallBack.translucentTitle();
            }
        }
    }
    public static class Data implements Serializable{
        public String isGradual;//是否是渐变 1:渐变
    }
}
