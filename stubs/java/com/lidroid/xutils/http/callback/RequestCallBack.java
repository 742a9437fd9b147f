/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the callback of
 * HttpUtils.send, called on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request goes out. */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** The request failed: no connection, or an HTTP status of 300 or more (msg is the body then). */
    public abstract void onFailure(HttpException error, String msg);
}
