/*
 * Action handler that asks the source's callback to read the string stored under a key and to
 * deliver it to the named script callback.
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

@BindFunction(69)
public class ReadDataFunction extends ActionBase<ReadDataFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, ReadDataFunction.Data readData) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // Both key and callBack must be non-empty, or nothing is read; key "draft" with
            // callBack "" is ignored. The payload must be non-null because its fields are read
            // before these checks.
            if (!TextUtils.isEmpty(readData.key) && !TextUtils.isEmpty(readData.callBack)) {
                functionCallback.getStringContentFromFile(readData.key, readData.callBack);
            }
        }
    }

    public static class Data implements Serializable {
        public String key;
        public String callBack;
    }
}
