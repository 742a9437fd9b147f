/*
 * Action handler that passes base64 image text from the payload to the source's callback, which
 * saves it as an image.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(66)
public class SaveBase64ImageFunction extends ActionBase<SaveBase64ImageFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, SaveBase64ImageFunction.Data data) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // The text is passed as given, so an empty or null value reaches the callback. The
            // payload must be non-null, and a null callback skips the call.
            functionCallback.saveBase64ToImage(data.imageBase64Data);
        }
    }

    public static class Data implements Serializable {
        public String imageBase64Data;
    }

}
