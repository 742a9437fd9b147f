/* Stand-in for the NetEase NIM SDK (not served): observers of incoming messages and of recent-contact changes. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {

    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            recentObservers.add(observer);
        } else {
            recentObservers.remove(observer);
        }
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    /** Each observer gets its own copy of the list, since observers may change it. */
    public void notifyRecent(List<RecentContact> changed) {
        for (Observer<List<RecentContact>> observer : new ArrayList<>(recentObservers)) {
            observer.onEvent(new ArrayList<>(changed));
        }
    }

    public void notifyReceive(List<IMMessage> messages) {
        for (Observer<List<IMMessage>> observer : new ArrayList<>(receiveObservers)) {
            observer.onEvent(new ArrayList<>(messages));
        }
    }
}
