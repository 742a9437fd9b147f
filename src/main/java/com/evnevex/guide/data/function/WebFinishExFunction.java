/*
 * Closes the web page (bound under number 61) by calling webFinish on the callback registered for
 * the action's source, if one exists.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionObserver;

//webView back
@BindFunction(61)
public class WebFinishExFunction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object o) {
        if (FunctionObserver.getInstance().getFunctionCallback(actionBean.source) != null) {
            FunctionObserver.getInstance().getFunctionCallback(actionBean.source).webFinish();
        }
    }
}
