/*
 * Passes a navigation-bar state string (bound under number 37) to the callback registered for the
 * action's source, which decides how to apply it.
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
 * 设置NavigationBar状态
 */
@BindFunction(37)
public class StateNavigationBarFunction extends ActionBase<StateNavigationBarFunction.NavigationBarData>{

    @Override
    protected void execute(Context context, ActionBean actionBean, NavigationBarData navigationBarData) {
        // Nothing happens when the source has no registered callback.
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallback != null){
            functionCallback.stateNavigationBar(navigationBarData.value);
        }
    }

    public static class NavigationBarData implements Serializable{
        public String value;

    }
}
