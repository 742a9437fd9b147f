/*
 * Action handler that asks the source's callback to request a URL. It passes the literal label
 * "params" first, then the payload's type, url, params string, success method and fail method.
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

/**
 * The binding annotation has no number here, so it takes whatever default the annotation declares.
 */
@BindFunction
public class NetRequestFunction extends ActionBase<NetRequestFunction.RequestFunction> {

    @Override
    protected void execute(Context context, ActionBean actionBean, RequestFunction requestFunction) {
        String source = actionBean.source;
        // A null or empty source skips the request, and so does a null callback.
        if (!TextUtils.isEmpty(source)) {
            FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(source);
            if (functionCallback != null) {
                functionCallback.requestUrl("params", requestFunction.type, requestFunction.url, requestFunction.params, requestFunction.method, requestFunction.failMethod);
            }
        }
    }

    public static class RequestFunction implements Serializable {

        public String url;
        public String type;
        public String params;
        public String method;
        public String failMethod;

    }

}
