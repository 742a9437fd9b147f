/*
 * Sets the page title (bound under number 58) by looking up the FunctionCallback registered for
 * the action's source and passing it the title string.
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
 * 修改标题
 */
@BindFunction(58)
public class ShowTitleFunction extends ActionBase<ShowTitleFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Data data) {
        // The source links the action to a registered callback; without one nothing happens.
        FunctionCallback functionCallBack = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallBack != null){
            functionCallBack.initTitle(data.title);
        }
    }

    /**
     * Payload type, also used by ShowTitleExFunction.
     */
    public static class Data implements Serializable {
        public String title;
    }
}
