/*
 * Keeps one shared registry that maps a string tag to a FunctionCallback, so code handling H5
 * calls can find the handler registered under that tag. Lookup returns null for a null or empty
 * tag and for a tag with nothing registered.
 */
package com.evnevex.guide.data.function.callback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  H5调用手机方法
 */
public class FunctionObserver {
    private static transient FunctionObserver instance;
    private  Map<String, FunctionCallback> functionCallbackList = new HashMap<>();

    private FunctionObserver(){
    }

    public static FunctionObserver getInstance() {
        if (instance == null) {
            instance = new FunctionObserver();
        }

        return instance;
    }

    /**
     * The first callback added for a tag stays; a later add with the same tag is ignored until
     * removeFunctionCallback clears it.
     */
    public void addtFunctionCallback(String tag, FunctionCallback callback) {
        if (!functionCallbackList.containsKey(tag)) {
            functionCallbackList.put(tag, callback);
        }
    }

    public void removeFunctionCallback(String tag) {
        if (functionCallbackList.containsKey(tag)) {
            functionCallbackList.remove(tag);
        }

    }

    public FunctionCallback getFunctionCallback(String tag) {

        if (functionCallbackList == null || ((TextUtils.isEmpty(tag)))) {
            return null;
        }
        return functionCallbackList.get(tag);
    }


}
