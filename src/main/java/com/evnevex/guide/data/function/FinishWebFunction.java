/*
 * Action handler that asks the source's callback to close web pages and passes it a string taken
 * from the payload. When the callback lookup returns null, nothing happens.
 */
package com.evnevex.guide.data.function;

import android.content.Context;
import android.text.TextUtils;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(67)
public class FinishWebFunction extends ActionBase<FinishWebFunction.Data> {
    @Override
    protected void execute(Context context, ActionBean actionBean, FinishWebFunction.Data data) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // A missing payload and a null or empty u both become an empty string, so the callback
            // never gets null; u = "abc" is passed as "abc", and u = "" is passed as "".
            if (data == null) {
                functionCallback.webFinishAll("");
            } else {
                if(!TextUtils.isEmpty(data.u)) {
                    functionCallback.webFinishAll(data.u);
                }else{
                    functionCallback.webFinishAll("");
                }
            }
        }
    }

    public static class Data implements Serializable {
        public String u;
    }
}
