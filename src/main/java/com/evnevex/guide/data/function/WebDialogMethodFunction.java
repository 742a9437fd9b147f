/*
 * Shows a dialog (bound under number 8) through the callback registered for the action's source,
 * passing title, message, button text and JS callback name.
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
 * 弹出框
 */
@BindFunction(8)
public class WebDialogMethodFunction extends ActionBase<WebDialogMethodFunction.WebDialogData> {
    @Override
    protected void execute(Context context, ActionBean actionBean, WebDialogData webDialogData) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallback != null){
            // All four strings go through unchecked; the registered callback owns showing the
            // dialog and calling back into the page.
            functionCallback.showWebDailogMethod(webDialogData.title, webDialogData.message,
                    webDialogData.btnTxt, webDialogData.callBack);
        }
    }

    /**
     * Payload deserialized from the action; callBack names the JS function to call.
     */
    public static class WebDialogData implements Serializable{

        public String title;//dialog title
        public String message;//dialog message
        public String btnTxt;//dialog btnTxt
        public String callBack;//js回调方法名
    }
}
