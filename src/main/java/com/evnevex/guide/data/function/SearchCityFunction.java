/*
 * Action handler that passes the payload's data and op strings, in that order, to the source's
 * callback to search cities.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(54)
public class SearchCityFunction extends ActionBase<SearchCityFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, Data searchCity) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // Neither string is checked, so null values reach the callback. The payload must be
            // non-null, and a null callback skips the call.
            functionCallback.searchCity(searchCity.data, searchCity.op);
        }
    }

    public static class Data implements Serializable {
        public String data;
        public String op;
    }

}
