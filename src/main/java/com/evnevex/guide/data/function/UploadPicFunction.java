/*
 * Asks the callback registered for the action's source (bound under number 47) to upload a
 * picture, passing the type and callback strings through unchanged.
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
 * 上传图片
 */
@BindFunction(47)
public class UploadPicFunction extends ActionBase<UploadPicFunction.UploadFunction>{

    @Override
    protected void execute(Context context, ActionBean actionBean, UploadFunction uploadFunction) {
        FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
        if(functionCallback != null){
            // callBack is passed as a string name for the callback to use; no upload happens when
            // no callback is registered.
            functionCallback.upLoadPic(uploadFunction.type, uploadFunction.callBack);
        }
    }

    public static class UploadFunction implements Serializable{
        public String type;
        public String callBack;
    }
}
