/*
 * Action handler that asks the source's callback to store a string value in a file under a key.
 * The read handler in this package passes the same kind of key to get it back.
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

@BindFunction(68)
public class SaveDataFunction extends ActionBase<SaveDataFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, SaveDataFunction.Data saveData) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // Both key and value must be non-empty, so an empty value can't be saved through this
            // handler. The payload must be non-null.
            if (!TextUtils.isEmpty(saveData.key) && !TextUtils.isEmpty(saveData.value)) {
                functionCallback.saveStringToFile(saveData.key, saveData.value);
            }
        }
    }

    public static class Data implements Serializable {
        public String key;
        public String value;
    }
}
