package tk.hongbo.network;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for one request's answer: subclasses take onNext, and may add to onError.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("RetrofitTools", "request failed: " + e);
    }
}
