/* Stand-in for the NetEase NIM SDK (not served): a pending result that could be aborted (login). */
package com.netease.nimlib.sdk;

public class AbortableFuture<T> extends InvocationFuture<T> {

    AbortableFuture(int code, T result) {
        super(code, result);
    }

    public static <T> AbortableFuture<T> answer(int code, T result) {
        return new AbortableFuture<>(code, result);
    }

    public boolean abort() {
        return false;
    }
}
