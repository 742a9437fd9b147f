/*
 * Action handler with no payload that tells the source's callback that the script side has
 * finished.
 */
package com.evnevex.guide.data.function;

import android.content.Context;
import android.text.TextUtils;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

@BindFunction(6)
public class JsFinishFunction extends ActionBase<Object> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Object o) {
        String source = actionBean.source;
        // A null or empty source skips the lookup, so no callback is queried with an empty key; a
        // null callback is ignored as well.
        if (!TextUtils.isEmpty(source)) {
            FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(source);
            if (functionCallback != null) {
                functionCallback.jsFinish();
            }
        }
    }
}
