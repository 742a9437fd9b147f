package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.intf.ActionListener;

import java.util.List;

/**
 * Tells the action listeners that an action closed, on its own thread or, through dispatch, on
 * the calling one.
 */
class ListenerNotifier extends Thread {
    private final List<ActionListener> listeners;
    private final Action closed;

    ListenerNotifier(UserAction action, List<ActionListener> listeners, Action closed) {
        super("PelroVoActionListeners-" + action.getNatureName());
        this.listeners = listeners;
        this.closed = closed;
    }

    static void dispatch(ListenerNotifier notifier) {
        notifier.run();
    }

    @Override
    public void run() {
        for (ActionListener listener : listeners) {
            try {
                listener.onActionClosed(closed);
            } catch (Exception e) {
                AgentLog.warn(UserAction.getTag(), "action listener failed", e);
            }
        }
    }
}
