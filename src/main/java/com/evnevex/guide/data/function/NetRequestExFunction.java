/*
 * Action handler that starts a URL request through the source's callback, using the payload's url,
 * type, success method and fail method.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;

import java.io.Serializable;

@BindFunction(46)
public class NetRequestExFunction extends ActionBase<NetRequestExFunction.RequestData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, NetRequestExFunction.RequestData requestData) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if (functionCallback != null) {
            // Unlike the params handler, type fills the first and second arguments and url fills
            // the third and fourth, so the url stands where that handler passes its params string.
            functionCallback.requestUrl(requestData.type, requestData.type, requestData.url, requestData.url, requestData.method, requestData.failMethod);
        }
    }

    public static class RequestData implements Serializable {
        public String url;
        public String type;
        public String method;
        public String failMethod;
    }

}
