/*
 * Action handler that forwards the payload's value to the source's callback as a change of the
 * recommended guide. When the callback lookup returns null, it does nothing.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(53)
public class GuideRecommendFunction extends ActionBase<GuideRecommendFunction.Data> {
    @Override
    protected void execute(Context context, ActionBean actionBean, GuideRecommendFunction.Data data) {
        //推荐导游变化
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // The payload must be non-null because value is read without a check; a null value is
            // forwarded unchanged.
            functionCallback.changeGuideRecommend(data.value);
        }
    }

    public static class Data implements Serializable {
        public String value;
    }
}
