/*
 * Sets the page title through the callback registered for the action's source, reusing
 * ShowTitleFunction.Data and behaving like it but bound under number 59.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

/**
 * 修改标题
 */
@BindFunction(59)
public class ShowTitleExFunction extends ActionBase<ShowTitleFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, ShowTitleFunction.Data data) {
        // A missing callback for the source means no title change and no error.
        FunctionCallback functionCallBack = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallBack != null){
            functionCallBack.initTitle(data.title);
        }
    }


}
