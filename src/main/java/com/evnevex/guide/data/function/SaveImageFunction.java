/*
 * Action handler that forwards the payload's value to the source's callback, which saves it as an
 * image.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(52)
public class SaveImageFunction extends ActionBase<SaveImageFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, SaveImageFunction.Data saveImage) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // The value goes to saveImage rather than to saveBase64ToImage, which the base64
            // handler uses. It is not checked, and the payload must be non-null.
            functionCallback.saveImage(saveImage.value);
        }
    }

    public static class Data implements Serializable {
        public String value;
    }
}
