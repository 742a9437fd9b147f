/* Stand-in for the NetEase NIM SDK (not served): observers of the login state. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /**
     * Only this stub has notifyStatus; NIMClient.setStatus posts it to the main thread.
     */
    public void notifyStatus(StatusCode status) {
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(status);
        }
    }
}
