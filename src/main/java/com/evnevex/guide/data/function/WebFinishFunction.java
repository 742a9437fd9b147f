/*
 * Closes the web page (bound under number 7) via the callback registered for the action's source.
 */
package com.evnevex.guide.data.function;

import android.content.Context;
import android.text.TextUtils;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

//webView back
@BindFunction(7)
public class WebFinishFunction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object o) {
        String source = actionBean.source;
        // An empty source skips the lookup entirely, so nothing is closed.
        if(!TextUtils.isEmpty(source)){
            FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(source);

            if (functionCallback != null) {
                functionCallback.webFinish();
            }
        }

    }
}
